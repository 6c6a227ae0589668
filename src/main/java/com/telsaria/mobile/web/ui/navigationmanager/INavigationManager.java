/*
 * Declares what a navigation manager offers: its id, switching screens, returning to the current
 * or default view, setting itself up, and reading or setting a default view and a saved view.
 */
package com.telsaria.mobile.web.ui.navigationmanager;

import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;

public interface INavigationManager {
    String getId();

    void switchScreen(String screenId, AbstractNavigationView param);

    void switchToCurrentView();

    /**
     * Returns the default view of the managed entity.
     *
     * @return default navigation view
     */
    AbstractNavigationView getDefaultEntityView();

    void switchToDefaultView();

    void initManager();

    AbstractNavigationView getDefaultNavigationView();

    void setDefaultNavigationView(AbstractNavigationView defaultView);

    AbstractNavigationView getSavedNavigationView();

    void setSavedNavigationView(AbstractNavigationView savedView);

}
