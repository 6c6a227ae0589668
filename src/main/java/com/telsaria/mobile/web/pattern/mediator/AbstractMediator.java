/*
 * Keeps a registry of navigation managers by id and routes screen switches to them. On
 * small-screen devices, requests for "EntityManager" and every switchScreen call are redirected to
 * "HierarchyManager", so one manager holds all views. Subclasses fill the registry through
 * putNavigationManager.
 */
package com.telsaria.mobile.web.pattern.mediator;

import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.vaadin.Application;
import com.vaadin.ui.Component;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMediator implements Mediator {

    protected Map<String, AbstractNavigationManager> navigationManagerMap = new HashMap<String, AbstractNavigationManager>();

    protected void putNavigationManager(String nameNavigationManager, AbstractNavigationManager currentNavigationManager) {
        navigationManagerMap.put(nameNavigationManager, currentNavigationManager);
    }

    /**
     * An unregistered id returns null, and switchToCurrentView and getCurrentView then call a
     * method on it, so ids must be registered first.
     */
    public AbstractNavigationManager getNavigationManager(String managerId) {

        if (isSmartphone() && "EntityManager".equals(managerId)) {
            return navigationManagerMap.get("HierarchyManager");
        }

        return navigationManagerMap.get(managerId);
    }

    public void switchScreen(String managerId, String viewName, AbstractNavigationView newView) {

        // On smartphones managerId is ignored entirely here, whereas getNavigationManager
        // redirects only "EntityManager".
        if (isSmartphone()) {
            getNavigationManager("HierarchyManager").switchScreen(viewName, newView);
        } else {
            getNavigationManager(managerId).switchScreen(viewName, newView);
        }
    }

    public void switchToCurrentView(String managerId) {
        getNavigationManager(managerId).switchToCurrentView();
    }

    public Application getApplication() {
        return AppMobile.get();
    }

    public boolean isSmartphone() {
        return AppMobile.get().isSmallScreenDevice();
    }


    public Component getCurrentView(String managerId) {
        return getNavigationManager(managerId).getCurrentComponent();
    }

}
