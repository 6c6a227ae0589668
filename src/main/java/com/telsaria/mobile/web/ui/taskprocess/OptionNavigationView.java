/*
 * A NavigationManager that caches NavigationViews by name and navigates to them. The constructor
 * stores the given view under "defaultView" and shows it at once.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;

import java.util.HashMap;

public class OptionNavigationView extends NavigationManager {

    private static final String DEFAULT_VIEW = "defaultView";
    private static final String VIEWNAME = "viewname";
    private static final String VIEW_WIDTH = "300px";
    private static final String MAILBOXES_STYLE = "mailboxes";


    private HashMap<String, NavigationView> views = new HashMap<>();

    public OptionNavigationView(NavigationView view) {

        switchScreen(DEFAULT_VIEW, view);

    }

    /**
     * A non-null view is stored under the name, replacing any earlier one, and then shown. A null
     * view reuses the cached one, and an unknown name yields null.
     */
    public void switchScreen(String viewName, NavigationView newView) {
        NavigationView view;
        if (newView != null) {
            view = newView;
            views.put(viewName, newView);
        } else {
            view = views.get(viewName);
        }
        setSizeFull();
        String viewStyleName = getViewStyleName();
        
        if (viewStyleName != null) {
            addStyleName(viewStyleName);
        }
        
        navigateTo(view);
    }

    /**
     * Subclasses can override this. Returning null skips adding a style.
     */
    protected String getViewStyleName() {
        return MAILBOXES_STYLE;
    }
}
