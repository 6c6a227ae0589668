/*
 * Shows the folder hierarchy: initManager unwinds the navigation history and installs the
 * FOLDER_COLLECTION view model's view as both the default and the current component. Its width is
 * 300px on larger screens and full width on a smartphone, and it is applied again on every
 * initManager and switchScreen. On a smartphone it also links a newly shown view back to the
 * collection view, and refresh asks whichever view is current to reload.
 */
package com.telsaria.mobile.web.mainview;

import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelCode;
import com.telsaria.mobile.web.pattern.mediator.Mediator;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.abstractview.AbstractCollectionView;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.vaadin.ui.Component;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HierarchyManager extends AbstractNavigationManager {
    public static final String HIERARCHY_MANAGER_ID = "HierarchyManager";
    private static final String MAILBOXES_STYLE = "mailboxes";
    private static final String HIERARCHY_WIDTH_PX = "300px";    

    private static Log log = LogFactory.getLog(HierarchyManager.class);

    public HierarchyManager(Mediator managerMediator) {
        super(managerMediator);
    }

    @Override
    public void switchScreen(String viewName, AbstractNavigationView newView) {
        AbstractNavigationView view;
        if (newView != null) {
            view = newView;
        } else {
            view = getDefaultNavigationView();
        }
        initStyle();
        
        currentNavigationView = newView;
        // Only on a smartphone, when a single-entity view is showing and the hierarchy controller
        // is a collection view, does that collection become the next view's previous component, so
        // navigating back from the next view leads to the collection.
        if (managerMediator.isSmartphone()) {
            Component component = this.getCurrentComponent();
            if (component instanceof AbstractSingleEntityView) {
                HierarchyController hierarchyController = this.getHierarchyController();
                if (hierarchyController instanceof AbstractCollectionView) {
                    view.setPreviousComponent((AbstractCollectionView) hierarchyController);
                }
            }
        }
        navigateTo(view);
    }

    @Override
    public AbstractNavigationView getDefaultEntityView() {
        return getDefaultNavigationView();
    }

    public void refresh() {
        // The current component must be an AbstractNavigationView or the cast fails; when nothing
        // is shown, nothing is refreshed.
        AbstractNavigationView currentView = (AbstractNavigationView) getCurrentComponent();
        if (currentView != null) {
            currentView.refresh();
        }
    }

    @Override
    public void initManager() {
        initStyle();
        initFirstView();
    }

    private void initFirstView() {
        // Unwinds the history first, so the folder collection starts on an empty back stack.
        while (this.getPreviousComponent() != null) {
            navigateBack();
        }
        AbstractViewModel folderCollectionViewModel = managerMediator.initViewModel(new ViewModelParam(ViewModelCode.FOLDER_COLLECTION));
        folderCollectionViewModel.initView();
        AbstractNavigationView defaultView = folderCollectionViewModel.getCurrentView();
        setDefaultNavigationView(defaultView);
        setCurrentComponent(defaultView);
    }

    private void initStyle() {
        if (managerMediator.isSmartphone()) {
            setWidth("100%");
        } else {
            setWidth(HIERARCHY_WIDTH_PX);
        }
        addStyleName(MAILBOXES_STYLE);
    }

    @Override
    public String getId() {
        return HIERARCHY_MANAGER_ID;
    }
}
