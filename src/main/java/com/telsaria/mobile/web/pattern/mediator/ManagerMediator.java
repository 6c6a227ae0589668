/*
 * Coordinates the hierarchy, entity and flyweight navigation managers and the view-model lifecycle
 * behind each screen change. init must run before create, because create calls initManager on the
 * managers that init builds. A view request starts in initView, which may first ask about unsaved
 * changes. notifyAndInit then merges the result of a "selectorEntity" command, and initViewEx
 * builds the model through the factory service, runs its initView and switches the manager named
 * by NAVIGATION_MANAGER_PARAM_ID. The last opened model and the last entity model are kept so the
 * next opening can close the previous one and check for unsaved changes.
 */
package com.telsaria.mobile.web.pattern.mediator;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.command.Command;
import com.telsaria.mobile.web.mainview.DialogView;
import com.telsaria.mobile.web.mainview.EntityManager;
import com.telsaria.mobile.web.mainview.FlyweightManager;
import com.telsaria.mobile.web.mainview.HierarchyController;
import com.telsaria.mobile.web.mainview.HierarchyManager;
import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelSwitchFactoryService;
import com.telsaria.mobile.web.service.MobileService;
import com.telsaria.mobile.web.transaction.SimpleTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.telsaria.mobile.web.viewmodel.EntityViewModel;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManagerMediator extends AbstractMediator implements Serializable {

    /**
     * Parameter key naming the navigation manager that receives the new view; without it the view
     * is built but never shown.
     */
    public static final String NAVIGATION_MANAGER_PARAM_ID = "NavigationManager";

    private static final String VIEW = "view";

    private static final String MANAGER_MEDIATOR_IS_NOT_INIT_VIEW = "ManagerMediator is not init View!";

    /**
     * Key, and parameter id, of the query sent to the last entity view to ask whether it holds
     * unsaved changes.
     */
    public static final String IS_MODIFIED = "isModified";

    private static final String MODIFIED_MSG = "modifiedMsg";

    private static final String MODIFIED_CAPTION = "modifiedCaption";

    private HierarchyManager hierarchyManager;

    private EntityManager entityManager;

    private static Log log = LogFactory.getLog(ManagerMediator.class);

    /**
     * Most recently opened view model, closed when the next one opens.
     */
    private AbstractViewModel lastAbstractViewModel;

    /**
     * Last opened model that was an EntityViewModel; a non-entity model opening does not clear it,
     * so unsaved-change checks still target it.
     */
    private EntityViewModel lastEntityViewModel;

    private MobileService mobileService;

    public void init() {
        initManagers();
    }

    public void create() {
        hierarchyManager.initManager();
        entityManager.initManager();
    }

    /**
     * Each manager and the service are created only when absent, so repeated init calls keep the
     * existing instances.
     */
    private void initManagers() {

        if (hierarchyManager == null) {
            hierarchyManager = new HierarchyManager(this);
            putNavigationManager("HierarchyManager", hierarchyManager);
        }

        if (entityManager == null) {
            entityManager = new EntityManager(this);
            putNavigationManager("EntityManager", entityManager);
        }

        // The flyweight manager has no field of its own and is reachable only through the
        // registry.
        if (getNavigationManager("FLYWEIGHT_MANAGER_ID") == null) {
            putNavigationManager("FLYWEIGHT_MANAGER_ID", new FlyweightManager(this));
        }

        if (mobileService == null) {
            mobileService = (MobileService) AppBeans.get("mobile_MobileService");
        }
    }

    public void initLinkHandler() {
        AppMobile.get().initLinkHandler();
    }

    /**
     * The mediator and the device type are put into the parameters before the factory runs, so the
     * built model receives both through setParameters.
     */
    public AbstractViewModel initViewModel(ViewModelParam transactionParameters) {
        transactionParameters.put(MANAGER_MEDIATOR_ID, this);
        transactionParameters.setSmartphone(isSmartphone());

        ViewModelSwitchFactoryService viewModelSwitchFactoryService = AppBeans.get(ViewModelSwitchFactoryService.NAME);

        AbstractViewModel abstractViewModel = viewModelSwitchFactoryService.viewModelFactory(transactionParameters);

        setPrevView(abstractViewModel);

        initOpenAndCloseAct(abstractViewModel);

        return abstractViewModel;
    }

    private void setPrevView(AbstractViewModel abstractViewModel) {
        HierarchyController hierarchyController = hierarchyManager.getHierarchyController();
        Component currentComponent = hierarchyManager.getCurrentComponent();

        // When the hierarchy currently shows a single entity and a hierarchy controller exists,
        // the controller is recorded as the previous view instead of that entity view.
        if (hierarchyController != null && currentComponent instanceof AbstractSingleEntityView) {
            currentComponent = (Component) hierarchyController;
        }

        abstractViewModel.setPreviousView(currentComponent);
    }

    private void initOpenAndCloseAct(AbstractViewModel abstractViewModel) {
        // The previous model is closed before the new one opens; on the first call there is
        // nothing to close.
        if (lastAbstractViewModel != null) {
            lastAbstractViewModel.initCloseAct();
        }

        abstractViewModel.initOpenAct();

        setLastAbstractViewModel(abstractViewModel);
    }

    private void setLastAbstractViewModel(AbstractViewModel abstractViewModel) {
        lastAbstractViewModel = abstractViewModel;

        if (abstractViewModel instanceof EntityViewModel) {
            lastEntityViewModel = (EntityViewModel) abstractViewModel;
        }
    }

    public void initView(final ViewModelParam transactionParameters) {
        boolean isModified = isModified();

        // On tablets, unsaved changes require confirmation first; a YES_NO dialog is built,
        // confirm continues and cancel leaves the current view.
        if (!isSmartphone() && isModified) {
            String exitMsg = AppBeans.get(Messages.class).getMessage(AppMobile.class, MODIFIED_MSG);
            String exitCaption = AppBeans.get(Messages.class).getMessage(AppMobile.class, MODIFIED_CAPTION);

            DialogView dialogView = new DialogView(exitCaption, exitMsg, DialogView.YES_NO,
                    new DialogView.ActionHandler() {
                        @Override
                        public void buttonClick(Button.ClickEvent event) {
                            notifyAndInit(transactionParameters);
                        }
                    }, new DialogView.ActionHandler() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    //do nothing
                }
            }
            );

            // Without a window to host the dialog, the view opens at once and unsaved changes go
            // unconfirmed.
            Window window = getNavigationManager("EntityManager").getWindow();

            if (window != null) {
                window.addWindow(dialogView);
            } else {
                notifyAndInit(transactionParameters);
            }

        } else {
            notifyAndInit(transactionParameters);
        }
    }

    private void notifyAndInit(ViewModelParam transactionParameters) {
        // A Command stored under "selectorEntity" runs first, and its result parameters are merged
        // in before the view model is built.
        Object selectorEntity = transactionParameters.get("selectorEntity");

        if (selectorEntity != null) {
            TransactionParameters parameters = ((Command) selectorEntity).execute(new TransactionParameters());
            transactionParameters.putAll(parameters);
        }

        initViewEx(transactionParameters);
    }

    private boolean isModified() {

        boolean isModified = false;
        if (lastEntityViewModel != null) {
            // The default is false, so a view that doesn't answer the query counts as unmodified;
            // a view that answers writes its state under the same key.
            SimpleTransactionParameters transactionParameters = new SimpleTransactionParameters();
            transactionParameters.setId(IS_MODIFIED);
            transactionParameters.put(IS_MODIFIED, false);

            AbstractNavigationView currentView = lastEntityViewModel.getCurrentView();
            // With no current view, the query is skipped and nothing counts as modified.
            if (currentView == null) {
                return false;
            }
            lastEntityViewModel.callView(transactionParameters);

            isModified = (Boolean) transactionParameters.get(IS_MODIFIED);
        }
        return isModified;
    }

    private void initViewEx(ViewModelParam transactionParameters) {
        AbstractViewModel viewModel = initViewModel(transactionParameters);
        viewModel.initView();
        AbstractNavigationView view = viewModel.getCurrentView();
        String managerId = (String) transactionParameters.get(NAVIGATION_MANAGER_PARAM_ID);

        // switchScreen returns false only when no manager id was given, and then only a warning is
        // logged.
        if (switchScreen(viewModel, view, managerId)) return;

        log.warn(MANAGER_MEDIATOR_IS_NOT_INIT_VIEW);
    }

    private boolean switchScreen(AbstractViewModel viewModel, AbstractNavigationView view, String managerId) {

        if (managerId != null) {

            // Entity models get setModifiedToView called before their view is switched in.
            setModifiedToView(viewModel);

            AbstractNavigationManager navigationManager = getNavigationManager(managerId);
            // The view is always registered under the same name, "view", in the target manager.
            navigationManager.switchScreen(VIEW, view);
            return true;
        }
        return false;
    }

    private void setModifiedToView(AbstractViewModel viewModel) {
        if (viewModel instanceof EntityViewModel) {
            ((EntityViewModel) viewModel).setModifiedToView();
        }
    }

    /**
     * Detaches the hierarchy manager from a hosting Window by clearing the window's content and
     * removing it from its parent. TabletMainView calls this before adding the manager to its own
     * layout in horizontal orientation.
     */
    public void removeHierarchyView() {
        if (hierarchyManager.getParent() != null) {
            Component parentWindow = hierarchyManager.getParent();
            if (parentWindow instanceof Window) {
                Window window = (Window) parentWindow;
                window.setContent(null);
                if (window.getParent() != null) {
                    window.getParent().removeWindow(window);
                }
            }
        }
    }

    public void refresh() {
        hierarchyManager.refresh();
    }

}
