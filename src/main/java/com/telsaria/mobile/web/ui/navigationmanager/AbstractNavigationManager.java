/*
 * Base navigation manager that is itself a HierarchyController and passes hierarchy actions to the
 * last controller it navigated to. navigateTo records any component that is a HierarchyController,
 * lets TouchKit navigate, and then calls onOpen on IView components. moveUp, moveDown and
 * initActionsLayout go to that recorded controller, while cancelSelected goes to whatever
 * component is current. The class also holds the current, default and saved views, which
 * subclasses and callers set and read.
 */
package com.telsaria.mobile.web.ui.navigationmanager;

import com.telsaria.mobile.web.mainview.HierarchyController;
import com.telsaria.mobile.web.pattern.mediator.Mediator;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.IView;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.ui.Component;

abstract public class AbstractNavigationManager extends NavigationManager implements INavigationManager, HierarchyController {

    /**
     * Used here only to ask whether the client is a smartphone, which decides how
     * switchToDefaultView behaves.
     */
    protected Mediator managerMediator;
    /**
     * Replaced in navigateTo whenever a HierarchyController is shown; navigating to any other
     * component does not clear it, so it keeps the previous controller.
     */
    private HierarchyController hierarchyController;
    /**
     * Read by switchToCurrentView; set by subclasses.
     */
    protected AbstractNavigationView currentNavigationView;
    private AbstractNavigationView defaultNavigationView;
    private AbstractNavigationView savedNavigationView;

    protected static final String FULL_SIZE = "100%";

    protected AbstractNavigationManager(Mediator managerMediator) {
        this.managerMediator = managerMediator;
    }

    @Override
    public void switchToCurrentView() {
        navigateTo(currentNavigationView);
    }

    @Override
    public void switchToDefaultView() {
        // On non-smartphones this opens the subclass's default entity view; on smartphones it
        // returns to the last hierarchy controller, or steps back when none has been recorded.
        if (!managerMediator.isSmartphone()) {
            AbstractNavigationView view = getDefaultEntityView();
            navigateTo(view);
        } else {
            HierarchyController currentHierarchyController = getHierarchyController();
            if (currentHierarchyController != null) {
                // Going through navigateTo records the same controller again and calls onOpen once
                // more if it is an IView.
                navigateTo((Component)currentHierarchyController);
            } else {
                navigateBack();
            }
        }
    }

    @Override
    public void navigateTo(Component component) {
        if (component instanceof HierarchyController) {
            setHierarchyController((HierarchyController) component);
        }
        super.navigateTo(component);
        // onOpen runs after the superclass navigation, so the view is already the current
        // component when it is notified.
        if (component instanceof IView) {
            ((IView) component).onOpen();
        }
    }

    public void setHierarchyController(HierarchyController hierarchyController) {
        this.hierarchyController = hierarchyController;
    }

    public HierarchyController getHierarchyController() {
        return hierarchyController;
    }

    /**
     * Delegates cancellation to the current component if it is a hierarchy controller.
     */
    @Override
    public void cancelSelected() {
        // This checks the component on screen, not the stored hierarchyController field, so the
        // two can differ.
        Component currentComponent = getCurrentComponent();
        if (currentComponent instanceof HierarchyController) {
            ((HierarchyController)currentComponent).cancelSelected();
        }
    }

    @Override
    public void moveUp() {
        // Does nothing until a HierarchyController has been navigated to; moveDown and
        // initActionsLayout follow the same rule.
        if (hierarchyController != null) {
            hierarchyController.moveUp();
        }
    }

    @Override
    public void moveDown() {
        if (hierarchyController != null) {
            hierarchyController.moveDown();
        }
    }

    @Override
    public void initActionsLayout(TransactionParameters parameters) {
        if (hierarchyController != null) {
            hierarchyController.initActionsLayout(parameters);
        }
    }

    @Override
    public AbstractNavigationView getDefaultNavigationView() {
        return defaultNavigationView;
    }

    @Override
    public void setDefaultNavigationView(AbstractNavigationView defaultNavigationView) {
        this.defaultNavigationView = defaultNavigationView;
    }

    @Override
    public AbstractNavigationView getSavedNavigationView() {
        return savedNavigationView;
    }

    @Override
    public void setSavedNavigationView(AbstractNavigationView savedNavigationView) {
        this.savedNavigationView = savedNavigationView;
    }
}
