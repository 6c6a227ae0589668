/*
 * Contract between views and navigation managers. Callers reach managers by id, switch their
 * screens, and request view models and views through parameters. MANAGER_MEDIATOR_ID is the
 * parameter key under which ManagerMediator stores itself before a view model is built.
 */
package com.telsaria.mobile.web.pattern.mediator;

import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.vaadin.ui.Component;

public interface Mediator {
    public static final String MANAGER_MEDIATOR_ID = "MANAGER_MEDIATOR";

    public AbstractNavigationManager getNavigationManager(String managerId);

    public void switchScreen(String managerId, String viewName, AbstractNavigationView newView);

    public void switchToCurrentView(String managerId);

    public Component getCurrentView(String managerId);

    boolean isSmartphone();

    void initView(ViewModelParam transactionParameters);

    AbstractViewModel initViewModel(ViewModelParam transactionParameters);

    void refresh();
}
