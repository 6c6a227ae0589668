/*
 * Manages the editing screen for a single task card on the mobile web client. It creates the
 * task's access data and chooses a smartphone or standard editor bean, handing that access data
 * and the transaction parameters to the editor. `execute` maps incoming command ids to choice
 * popovers, deletion, saving or closing. `commit` saves the task with its attachments and roles
 * and may then create an assignment on the parent card. Deletion goes through a confirmation
 * dialog that lists any child cards first. `createAccessData` must run before `createView`,
 * because the editor receives whatever the `accessData` field holds at that moment.
 */
package com.telsaria.mobile.web.ui.task;

import com.telsaria.chile.core.datatypes.Datatype;
import com.telsaria.chile.core.datatypes.Datatypes;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.command.Command;
import com.telsaria.mobile.web.command.CommitEntityCommand;
import com.telsaria.mobile.web.mainview.DialogView;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.abstractview.IModify;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.actions.IAction;
import com.telsaria.mobile.web.ui.choice.ChoiceInCollectionViewModel;
import com.telsaria.mobile.web.ui.workflow.ProcessActions;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUi;
import com.telsaria.mobile.web.ui.workflow.TaskProcessActions;
import com.telsaria.mobile.web.viewmodel.EntityViewModel;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.app.CreateSubCardService;
import com.telsaria.thesis.core.app.ResolutionService;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TaskPattern;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardAttachment;
import com.telsaria.workflow.core.entity.CardRole;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class TaskViewModel extends EntityViewModel {

    /**
     * Message keys for the delete confirmation, resolved through `getMessage` against the
     * `IAction` message pack.
     */
    private static final String CONFIRMATION_CAPTION = "confirmation";
    private static final String IS_DELETE_MSG = "isDeleteMsg";

    /**
     * Holds the most recent delete confirmation dialog built by `DeleteCardAction`.
     */
    private DialogView dialogView;

    /**
     * Text written to the debug log after a task is removed, not a message key.
     */
    private static final String DELETE_OK = "DELETE_OK!";
    /**
     * Resolved against `TaskView`'s messages when `validate` rejects a task.
     */
    private static final String TASK_REQUIRED_FIELD_VALID_MSG = "task.requiredField.valid.msg";
    /**
     * Both keys are resolved against `AppMobile`'s messages for the unsaved-changes prompt in
     * `closeTaskCard`.
     */
    private static final String MODIFIED_MSG = "modifiedMsg";
    private static final String SMARTPHONE_MODIFIED_CAPTION = "smartphone.modifiedCaption";

    /**
     * Set by `createAccessData` and later handed to the editor by `createView`.
     */
    protected MobileTaskAccessData accessData;
    protected DataService dataService;

    /**
     * Obtains a new prototype access-data bean for the current entity, which is passed both as the
     * `ITEM` constructor argument and through `setItem`. The bean is kept in `accessData` so the
     * editor can be given it later.
     */
    @Override
    protected DefaultCardAccessData createAccessData() {
        accessData = (MobileTaskAccessData) AppBeans.getPrototype("thesis_TaskAccessData",
                Collections.singletonMap("ITEM", getCurrentEntity()));
        accessData.setItem((Task) getCurrentEntity());
        return accessData;
    }

    @Override
    public AbstractNavigationView createView() {
        dataService = AppBeans.get(DataService.class);
        // Stores delete permission before the editor receives the parameters, so the editor can
        // decide whether to offer deletion.
        transactionParameters.put("DELETE_ENTITY", canDelete());
        AbstractNavigationView taskEditor;
        // A smartphone client gets the `Task.smartphone.edit` editor bean; every other client gets
        // `Task.edit`.
        if (managerMediator.isSmartphone()) {
            taskEditor = (AbstractNavigationView) AppBeans.get("Task.smartphone.edit");
        } else {
            taskEditor = (AbstractNavigationView) AppBeans.get("Task.edit");
        }
        ((AbstractSingleEntityView) taskEditor).setAbstractWfAccessData(accessData);
        // The editor gets the live `transactionParameters` map, including the `DELETE_ENTITY` flag
        // put there above.
        taskEditor.setParams(transactionParameters);

        return taskEditor;
    }

    /**
     * Returns the shared `ActionCollection` bean wired to this view model's manager mediator.
     */
    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        AbstractActionCollections taskActionCollection = (AbstractActionCollections) AppBeans.get("ActionCollection");
        taskActionCollection.setManagerMediator(getManagerMediator());
        return taskActionCollection;
    }

    /**
     * Task-specific process actions receive this view model so they can call back into it.
     */
    @Override
    protected ProcessActions getProcessActions(ProcessActionsUi processActionsUi) {
        return new TaskProcessActions(processActionsUi, this);
    }

    /**
     * Dispatches on a command id and then always passes the parameters to the superclass,
     * whichever branch ran or if none matched.
     */
    @Override
    public void execute(TransactionParameters parameters) {
        // An empty or missing `id` entry falls back to the parameters' own id.
        String id = (String) parameters.get("id");
        if (StringUtils.isEmpty(id)) {
            id = parameters.getId();
        }

        // Popover and view-switch requests are handed to a choice view model, along with the
        // mediator, the current entity and this view model as decorator.
        if ("popoverActions".equals(id) || "switchViewModel".equals(id)) {
            parameters.put("MANAGER_MEDIATOR", managerMediator);
            parameters.put("currentEntity", getCurrentEntity());
            ChoiceInCollectionViewModel choiceInCollectionViewModel = new ChoiceInCollectionViewModel();
            choiceInCollectionViewModel.setParameters(parameters);
            choiceInCollectionViewModel.setViewModelDecorator(this);
            choiceInCollectionViewModel.execute(parameters);
        } else if ("DELETE_ENTITY".equals(id)) {
            new DeleteCardAction((Card) getCurrentEntity()).processRemove();
        } else if ("SAVE_ENTITY".equals(id)) {
            commitAndClose();
        } else if ("CLOSE_id".equals(id)) {
            closeTaskCard(parameters);
        }
        // Runs for every id, including ones already handled above.
        super.execute(parameters);
    }

    /**
     * Returns false without saving when validation fails; otherwise it commits and returns true.
     */
    @Override
    public boolean commit() {
        if (!validate())
            return false;
        Task currentTask = (Task) getCurrentEntity();
        TransactionParameters param = new TransactionParameters();
        List<Entity> entityList = new ArrayList<Entity>();
        entityList.add(currentTask);

        // Attachments are added only when present, so a task without attachments commits just
        // itself and its roles.
        List<CardAttachment> currentTaskAttachments = currentTask.getAttachments();
        if (currentTaskAttachments != null && !currentTaskAttachments.isEmpty()) {
            entityList.addAll(currentTaskAttachments);
        }
        List<CardRole> cardRoleList = currentTask.getRoles();
        entityList.addAll(cardRoleList);

        param.put("task", entityList);
        Command saveCommand = new CommitEntityCommand();
        TransactionParameters res = saveCommand.execute(param);
        // The command reports the saved instances. The one equal to `currentEntity` replaces it,
        // so later edits work on the committed copy.
        Set<Entity> commitedEntities = (Set<Entity>) res.get("commitedEntities");

        for (Entity commitedEntity : commitedEntities) {
            if (commitedEntity.equals(currentEntity)) {
                currentEntity = commitedEntity;
            }
        }
        // Runs only when the editor was opened with a `createParentAssignment` entry, whatever its
        // value.
        if (transactionParameters.get("createParentAssignment") != null) {
            Card card = currentTask.getParentCard();
            CardService cardService = AppBeans.get(CardService.class);
            ResolutionService resolutionService = AppBeans.get(ResolutionService.class);
            CreateSubCardService createSubCardService = AppBeans.get(CreateSubCardService.class);
            // Build the assignment comment from the task name and number
            String comment = (StringUtils.isNotBlank(currentTask.getTaskName()) ? currentTask.getTaskName() : "") +
                    (StringUtils.isNotBlank(currentTask.getNum()) ? " [" + currentTask.getNum() + "]" : "");
            // The assignment comment is the task part built above plus the service's `comment`
            // entry. For example, name "Review" and number "42" give "Review [42]" followed by
            // that entry.
            Map<String, String> data = createSubCardService.createAssignmentName(currentTask, card, null, null);
            String assignmentName = data.get("name");
            comment += data.get("comment");
            Assignment assignment = createSubCardService.createAssignment(card, assignmentName, comment);
            Assignment activeAssignment = cardService.findActiveAssignment(card);
            // A waiting-for-completion resolution is created only when the parent card's active
            // assignment is the one whose id was passed in as `assignmentId`.
            UUID resolutionAssignmentId = (UUID) transactionParameters.get("assignmentId");
            if (activeAssignment != null && activeAssignment.getId().equals(resolutionAssignmentId))
                resolutionService.createResolutionWaitingComplete(card, activeAssignment, assignment, currentTask);


        }
        // Clears the editor's modified flag so closing after a save does not prompt about unsaved
        // changes.
        removeStatusModified();
        return true;
    }

    /**
     * A missing task or a blank task name shows a notification and fails validation. No other
     * field is checked.
     */
    @Override
    public boolean validate() {
        Task currentTask = (Task) getCurrentEntity();
        if (currentTask == null || StringUtils.isBlank(currentTask.getTaskName())) {
            AppMobile.get().getAppWindow().showNotification(AppBeans.get(Messages.class).getMessage(TaskView.class, TASK_REQUIRED_FIELD_VALID_MSG));
            return false;
        }
        return true;
    }

    /**
     * Closing the view model is the only step taken to leave the task card.
     */
    private void navigateToHierarchy() {
        close();
    }

    /**
     * Closes straight away unless the parameters carry `isModified` = true. A null or false value
     * closes without asking.
     */
    private void closeTaskCard(TransactionParameters transactionParameters) {
        Boolean isModified = (Boolean) transactionParameters.get("isModified");
        if (BooleanUtils.isTrue(isModified)) {
            String exitMsg = AppBeans.get(Messages.class).getMessage(AppMobile.class, MODIFIED_MSG);
            String exitCaption = AppBeans.get(Messages.class).getMessage(AppMobile.class, SMARTPHONE_MODIFIED_CAPTION);
            // Yes closes the card and discards the unsaved edits.
            DialogView dialogView = new DialogView(exitCaption, exitMsg, DialogView.YES_NO, new DialogView.ActionHandler() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    navigateToHierarchy();
                }
            }, new DialogView.ActionHandler() {
                // No dismisses the dialog and keeps the editor open.
                @Override
                public void buttonClick(Button.ClickEvent event) {
                }
            }
            );
            getEntityManager().getWindow().addWindow(dialogView);
        } else {
            navigateToHierarchy();
        }
    }

    /**
     * Only a current `EntityManager` view that implements `IModify` is reset; other views are left
     * as they are.
     */
    protected void removeStatusModified() {
        Component currentView = managerMediator.getCurrentView("EntityManager");
        if (currentView instanceof IModify) {
            ((IModify) currentView).setModified(false);
        }
    }

    /**
     * Confirms removal of a card and, on Yes, deletes the current task.
     */
    protected class DeleteCardAction {

        protected Card currentDeletedCard;

        protected DeleteCardAction(Card currentDeletedCard) {
            this.currentDeletedCard = currentDeletedCard;
        }

        /**
         * Child cards are loaded first, so the confirmation can warn about them by name.
         */
        public void processRemove() {
            CardService cardService = (CardService) AppBeans.get("docflow_CardService");
            Card card = this.currentDeletedCard;
            List<Card> cards = cardService.loadChildCards(card);
            if (cards != null && cards.size() > 0) {

                // Joins child descriptions with ", "; for example, children "A" and "B" give "A,
                // B", which is inserted into the format message.
                StringBuilder strCards = new StringBuilder();
                strCards.append(cards.get(0).getDescription());
                for (int i = 1; i < cards.size(); i++) {
                    strCards.append(", ").append(cards.get(i).getDescription());
                }

                // Only a Yes handler is given; answering No just closes the dialog.
                dialogView = new DialogView(
                        getMessage(CONFIRMATION_CAPTION),
                        String.format(getMessage("dialogs.Confirmation.RemoveCard"), strCards.toString()),
                        DialogView.YES_NO,
                        new DialogView.ActionHandler() {
                            @Override
                            public void buttonClick(Button.ClickEvent event) {
                                deleteTask();
                            }
                        });
                getEntityManager().getWindow().addWindow(dialogView);
            } else {
                // With no children, the plain delete question is shown instead.
                dialogView = new DialogView(
                        getMessage(CONFIRMATION_CAPTION),
                        getMessage(IS_DELETE_MSG),
                        DialogView.YES_NO,
                        new DialogView.ActionHandler() {
                            @Override
                            public void buttonClick(Button.ClickEvent event) {
                                deleteTask();
                            }
                        });
                getEntityManager().getWindow().addWindow(dialogView);
            }
        }

        /**
         * Builds a removal notice for the given object, choosing its wording by the object's type.
         */
        protected String getDeletedMessage(Object item) {
            StringBuilder str = new StringBuilder();
            // Creation dates are formatted with the `dateTime` datatype.
            Datatype datatype = Datatypes.get("dateTime");
            if (item instanceof Task) {
                Task task = (Task) item;
                str.append(getMessage("removed"));
                str.append(StringUtils.isBlank(task.getNum()) ? "" : task.getNum());
                str.append(" ").append(getMessage("from"));
                // The " from" part is always appended, while the date after it only appears when a
                // creation date exists.
                if (task.getCreateDate() != null)
                    str.append(" ").append(datatype.format(task.getCreateDate()));
            } else if (item instanceof Doc) {
                Doc doc = (Doc) item;
                // Template documents are named by template name; ordinary documents use their
                // number and creation date.
                if (doc.getTemplate()) {
                    str.append(getMessage("removedTemplate"));
                    str.append(" ").append(StringUtils.isBlank(doc.getTemplateName()) ? "" : doc.getTemplateName());
                } else {
                    str.append(getMessage("removed"));
                    str.append(StringUtils.isBlank(doc.getNumber()) ? "" : doc.getNumber());
                    str.append(" ").append(getMessage("from"));
                    if (doc.getCreateDate() != null)
                        str.append(" ").append(datatype.format(doc.getCreateDate()));
                }
            } else if (item instanceof TaskPattern) {
                TaskPattern taskPattern = (TaskPattern) item;
                str.append(getMessage("removedTemplate"));
                str.append(" ").append(StringUtils.isBlank(taskPattern.getPatternName()) ? "" : taskPattern.getPatternName());
            } else if (item instanceof Card) {
                str.append(getMessage("removed"));
                str.append(" ").append(((Card) item).getDescription());
            } else {
                // Objects of any other type get this fixed text.
                str.append("See class RemoveCardNullChildAction.java:206");
            }
            return str.toString();
        }
    }

    /**
     * Every key looked up through this view model comes from `IAction`'s message pack.
     */
    @Override
    protected String getMessage(String key) {
        return AppBeans.get(Messages.class).getMessage(IAction.class, key);
    }

    /**
     * Removes the task, returns the entity manager to its default view, refreshes the hierarchy,
     * and then logs the result.
     */
    private void deleteTask() {
        CardService cardService = (CardService) AppBeans.get("docflow_CardService");
        cardService.removeCard((Task) getCurrentEntity());
        getEntityManager().switchToDefaultView();
        refreshHierarchy();
        log.debug(DELETE_OK);
    }

    /**
     * Delegates to the static task access check for the current entity.
     */
    private boolean canDelete() {
        return MobileTaskAccessData.canDelete((Task) getCurrentEntity());
    }
}
