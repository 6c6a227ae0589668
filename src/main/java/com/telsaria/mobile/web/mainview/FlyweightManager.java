/*
 * Navigation manager under a fixed id that shows whatever view it is given. Unlike the entity and
 * hierarchy managers, its switchScreen has no fallback to a default view. Its initManager sets
 * nothing up, so it has no default view unless one is set from outside.
 */
package com.telsaria.mobile.web.mainview;

import com.telsaria.mobile.web.pattern.mediator.Mediator;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;

public class FlyweightManager extends AbstractNavigationManager {
    
    public static final String FLYWEIGHT_MANAGER_ID = "FLYWEIGHT_MANAGER_ID";

    public FlyweightManager(Mediator managerMediator) {
        super(managerMediator);
    }

    @Override
    public String getId() {
        return FLYWEIGHT_MANAGER_ID;
    }

    @Override
    public void switchScreen(String viewName, AbstractNavigationView newView) {
        currentNavigationView = newView;
        setWidth("100%");
        setHeight("100%");
        navigateTo(newView);
    }

    @Override
    public AbstractNavigationView getDefaultEntityView() {
        return getDefaultNavigationView();
    }

    @Override
    public void initManager() {
        //do nothing
    }
}
