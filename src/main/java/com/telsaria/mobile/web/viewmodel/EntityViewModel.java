/*
 * Drives an editor screen for a single workflow card. setParameters records the entity from the
 * "reloadTask" parameter, builds the attachment view and the card's process action collection, and
 * hands those actions to the hierarchy manager. initView then wires a ProcessActions instance to
 * the CardEditorUi. Commands arrive in execute as an "id" string: they either open sub-views
 * through the "EntityManager" navigation manager, with this view model observing each one, or move
 * within the hierarchy. Closing returns to the previous view on smartphones or to the default view
 * elsewhere, then refreshes the hierarchy and clears its selection; opening records screen history
 * and deletes the user's notifications for the card.
 */
package com.telsaria.mobile.web.viewmodel;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.PersistenceHelper;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.mainview.DialogView;
import com.telsaria.mobile.web.mainview.HierarchyManager;
import com.telsaria.mobile.web.service.MobileService;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.MainView;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.abstractview.IModify;
import com.telsaria.mobile.web.ui.actionlog.ActionLogView;
import com.telsaria.mobile.web.ui.actions.IAction;
import com.telsaria.mobile.web.ui.attachment.AttachmentView;
import com.telsaria.mobile.web.ui.meetingdetailinfo.DetailInfoView;
import com.telsaria.mobile.web.ui.meetingmembers.MembersView;
import com.telsaria.mobile.web.ui.meetingquestions.QuestionsView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.ui.role.RoleView;
import com.telsaria.mobile.web.ui.solution.SolutionView;
import com.telsaria.mobile.web.ui.task.WfEditor;
import com.telsaria.mobile.web.ui.workflow.CardEditorUi;
import com.telsaria.mobile.web.ui.workflow.ProcessActions;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUi;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

public abstract class EntityViewModel extends SingleViewModelImpl implements WfEditor {
    /**
     * Key under which the card's action collection is stored in the transaction parameters; also
     * the id of the request sent to the hierarchy manager.
     */
    public static final String I_ACTIONS = "IActions";

    protected ProcessActions processActions;
    private static final String MODIFIED_MSG = "modifiedMsg";
    private static final String SMARTPHONE_MODIFIED_CAPTION = "smartphone.modifiedCaption";

    /**
     * True when the entity loaded in setParameters has not been persisted yet; setModifiedToView
     * passes it to the view.
     */
    private boolean isNewEntity = false;
    protected Entity currentEntity;

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public boolean commit() {
        return true;
    }

    /**
     * Closes only when commit returns true. With the commit above that is every time, so a
     * subclass commit returning false keeps the editor open and logs nothing.
     */
    @Override
    public void commitAndClose() {
        if (commit()) {
            close();
            log.debug("SAVE_OK");
        }
    }

    @Override
    public void close() {
        navigateToPrevView();

    }

    protected AbstractNavigationManager getEntityManager() {
        return managerMediator.getNavigationManager("EntityManager");
    }

    /**
     * Must run before initView and initOpenAct, since it sets the currentEntity they read. The
     * "reloadTask" value is cast to Entity. Entities that are not a Card get no action collection
     * and no hierarchy actions.
     */
    @Override
    public void setParameters(TransactionParameters params) {
        super.setParameters(params);
        // The attachment view reports back to this view model as its observer and is exposed to
        // the editor under "ATTACHMENT_CSS_LAYOUT".
        AttachmentView attachmentView = new AttachmentView(params);
        attachmentView.registerObserver(this);
        params.put("ATTACHMENT_CSS_LAYOUT", attachmentView);

        currentEntity = (Entity) params.get("reloadTask");
        // The result later decides the view's modified flag in setModifiedToView.
        isNewEntity = PersistenceHelper.isNew(currentEntity);
        if (currentEntity instanceof Card) {
            // The same action object is stored in params for the editor and sent to the hierarchy
            // manager.
            IAction action = initProcessEntityActionCollection((Card) currentEntity);
            params.put(I_ACTIONS, action);
            initInHierarchyActions(action);
        }
    }

    /**
     * Expects the current view to be a CardEditorUi and the current entity to be a Card; both are
     * cast without checks. Access data is created before super.initView, while the process actions
     * are built after it from the view's ProcessActionsUi and then initialised with the card and
     * that access data.
     */
    @Override
    public void initView() {
        DefaultCardAccessData accessData = createAccessData();
        super.initView();
        ProcessActionsUi processActionsUi = ((CardEditorUi) currentView).getProcessActionsUi();
        processActions = getProcessActions(processActionsUi);
        processActions.setViewModelDecorator(this);
        processActions.init((Card) getCurrentEntity(), accessData);
    }

    /**
     * Factory hook that subclasses can override to supply a different ProcessActions bound to the
     * same UI.
     */
    protected ProcessActions getProcessActions(ProcessActionsUi processActionsUi) {
        return new ProcessActions(processActionsUi, this);
    }

    /**
     * Supplies the access data passed to ProcessActions.init in initView.
     */
    protected abstract DefaultCardAccessData createAccessData();

    /**
     * Sends the actions in a fresh TransactionParameters whose id and only entry both use
     * I_ACTIONS.
     */
    private void initInHierarchyActions(IAction action) {
        TransactionParameters trParam = new TransactionParameters();
        trParam.setId(I_ACTIONS);
        trParam.put(I_ACTIONS, action);
        managerMediator.getNavigationManager("HierarchyManager").initActionsLayout(trParam);
    }

    /**
     * Reaches the MainView through the application window's content, which is cast to MainView.
     */
    protected void refreshHierarchy() {
        ((MainView) ((AppMobile) managerMediator.getApplication()).getAppWindow().getContent()).refreshHierarchy();
    }

    /**
     * On smartphones it goes to the previous view when one exists and otherwise steps back in the
     * entity manager. On other devices the main view switches to its default view. In every case
     * the hierarchy is then refreshed and its selection cleared.
     */
    protected void navigateToPrevView() {
        AbstractNavigationManager navigationManager = getEntityManager();
        if (managerMediator.isSmartphone()) {
            Component pv = getPreviousView();
            if (pv != null) {
                navigationManager.navigateTo(pv);
            } else {
                navigationManager.navigateBack();
            }
        } else {
            ((MainView) ((AppMobile) managerMediator.getApplication()).getAppWindow().getContent()).switchDefaultView();
        }
        refreshHierarchy();
        managerMediator.getNavigationManager("HierarchyManager").cancelSelected();
    }

    /**
     * Runs the base handling first, then dispatches on the "id" parameter; ids not listed here do
     * nothing at this level. Sub-views receive the stored transactionParameters rather than the
     * incoming params, and each registers this view model as observer, so their notifications come
     * back here.
     */
    @Override
    public void execute(TransactionParameters params) {
        super.execute(params);
        String id = (String) params.get("id");
        AbstractNavigationManager navigationManager = managerMediator.getNavigationManager("EntityManager");
        if ("INIT_ROLE".equals(id)) {
            RoleView roleView = new RoleView();
            roleView.setParams(transactionParameters);
            // register observer
            roleView.registerObserver(this);
            navigationManager.navigateTo(roleView);
        } else if ("MOVE_UP".equals(id)) {
            // On a smartphone, moving within the hierarchy may abandon edits, so the move goes
            // through confirmMove for confirmation. Other devices move at once.
            if (!managerMediator.isSmartphone())
                moveUp();
            else {
                DialogView.ActionHandler moveActionHandler = new DialogView.ActionHandler() {
                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        moveUp();
                    }
                };
                // The handler performs the move when the user confirms, or at once when the view
                // reports no changes.
                confirmMove(moveActionHandler);
            }
        } else if ("MOVE_DOWN".equals(id)) {
            if (!managerMediator.isSmartphone())
                moveDown();
            else {
                DialogView.ActionHandler moveActionHandler = new DialogView.ActionHandler() {
                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        moveDown();
                    }
                };
                confirmMove(moveActionHandler);
            }
        } else if ("INIT_ACTION_LOG".equals(id)) {
            ActionLogView actionLogView = new ActionLogView();
            actionLogView.setParams(transactionParameters);
            // register observer
            actionLogView.registerObserver(this);
            navigationManager.navigateTo(actionLogView);
        } else if ("INIT_ATTACHMENTS".equals(id)) {
            // Declared final so the anonymous navigation view can capture it.
            final AttachmentView attachmentView = new AttachmentView(transactionParameters);
            attachmentView.registerObserver(this);

            // Wraps the attachment view in a navigation view so the entity manager can show it.
            // Its initView ignores the argument, so passing null is harmless.
            AbstractNavigationView attachmentNavigationView = new AbstractNavigationView() {
                @Override
                public void initView(TransactionParameters param) {
                    setContent(attachmentView);
                }
            };
            attachmentNavigationView.setParams(transactionParameters);
            attachmentNavigationView.initView(null);
            navigationManager.navigateTo(attachmentNavigationView);
        } else if ("INIT_QUESTIONS".equals(id)) {
            QuestionsView questionsView = new QuestionsView();
            questionsView.setParams(transactionParameters);
            // register observer
            questionsView.registerObserver(this);
            navigationManager.navigateTo(questionsView);
        } else if ("INIT_MEMBERS".equals(id)) {
            MembersView membersView = new MembersView();
            membersView.setParams(transactionParameters);
            // register observer
            membersView.registerObserver(this);
            navigationManager.navigateTo(membersView);
        } else if ("INIT_SOLUTIONS".equals(id)) {
            SolutionView solutionView = new SolutionView();
            // Only the solution entry is copied from the incoming params into the stored
            // parameters, and only when non-null, so an earlier solution stays in place otherwise.
            Object solution = params.get("solution");
            if ((solution) != null) {
                transactionParameters.put("solution", solution);
            }
            solutionView.setParams(transactionParameters);
            solutionView.registerObserver(this);
            navigationManager.navigateTo(solutionView);
        } else if ("INIT_DETAIL_INFO".equals(id)) {
            DetailInfoView detailInfoView = new DetailInfoView();
            detailInfoView.setParams(transactionParameters);
            // register observer
            detailInfoView.registerObserver(this);
            navigationManager.navigateTo(detailInfoView);
        }
    }

    /**
     * Both moves act only when the "HierarchyManager" entry is a HierarchyManager; otherwise the
     * command is ignored.
     */
    private void moveDown() {
        AbstractNavigationManager navigationManager = managerMediator.getNavigationManager("HierarchyManager");
        if (navigationManager instanceof HierarchyManager) {
            navigationManager.moveDown();
        }
    }

    private void moveUp() {
        AbstractNavigationManager navigationManager = managerMediator.getNavigationManager("HierarchyManager");
        if (navigationManager instanceof HierarchyManager) {
            navigationManager.moveUp();
        }
    }

    /**
     * Asks for confirmation only when the current view implements IModify and reports changes. In
     * that case a YES_NO dialog on the entity manager's window runs okHandler on yes and does
     * nothing on no. An unmodified IModify view moves at once, with okHandler called with a null
     * event. A view that does not implement IModify gets no move at all.
     */
    private void confirmMove(DialogView.ActionHandler okHandler) {
        AbstractNavigationView currentView = getCurrentView();
        if (currentView instanceof IModify) {
            boolean modified = ((IModify) currentView).isModified();
            if (modified) {
                String exitMsg = AppBeans.get(Messages.class).getMessage(AppMobile.class, MODIFIED_MSG);
                String exitCaption = AppBeans.get(Messages.class).getMessage(AppMobile.class, SMARTPHONE_MODIFIED_CAPTION);
                DialogView dialogView = new DialogView(exitCaption, exitMsg, DialogView.YES_NO,
                        okHandler, new DialogView.ActionHandler() {
                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        // nothing
                    }
                }
                );

                managerMediator.getNavigationManager("EntityManager").getWindow().addWindow(dialogView);
            } else {
                okHandler.buttonClick(null);
            }
        }
    }

    public Entity getCurrentEntity() {
        return currentEntity;
    }

    /**
     * Marks the view modified exactly when the entity is new, so a freshly created entity counts
     * as unsaved changes. The current view is cast to AbstractSingleEntityView.
     */
    public void setModifiedToView() {
        ((AbstractSingleEntityView) getCurrentView()).setModified(isNewEntity);
    }

    /**
     * Does nothing beyond the base call when no entity is set. Otherwise it records an in-screen
     * history entry through mobile_MobileService and deletes notifications, casting the entity to
     * Card.
     */
    public void initOpenAct() {
        super.initOpenAct();
        Entity currentEntity = getCurrentEntity();
        MobileService mobileService = AppBeans.get("mobile_MobileService");
        if (currentEntity != null) {
            // create in screen history entry
            mobileService.createInScreenHistoryEntity(currentEntity);
            // delete notification
            removeNotification((Card) currentEntity);
        }
    }

    @Override
    public void initCloseAct() {
        super.initCloseAct();
    }

    /**
     * Deletes the card's workflow notifications for the user returned by
     * getCurrentOrSubstitutedUser.
     */
    private void removeNotification(Card card) {
        WfService wfService = AppBeans.get("workflow_WfService");
        User user = AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser();
        wfService.deleteNotifications(card, user);
    }
}
