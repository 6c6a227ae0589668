/*
 * A full-size navigation manager that hosts the login screen. It takes the application's current
 * locale at construction and hands it to a new LoginView. init either builds swipe views with a
 * navigation listener or wraps the login layout in a NavigationView, depending on the local flag,
 * and navigates to the result. In the swipe setup, a forward swipe from position 1 starts the
 * connection through the login button listener. A forward swipe from elsewhere keeps the user on
 * the login view while not connected, and a back swipe returns to it and then opens the main
 * application.
 */
package com.telsaria.mobile.web.ui.login;

import com.telsaria.mobile.web.AppMobile;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.SwipeView;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;

public class LoginNavigationManager extends NavigationManager {
    private static final String FULL_SIZE = "100%";
    private static final String ZERO_SIZE = "0px";
    /**
     * Scroll position of the login view; the neighbours sit at index + 1 and index - 1.
     */
    private int index = 0;
    private Locale locale;
    /**
     * Taken once at construction; the listener later uses it for the connection check and the
     * switch to the main application.
     */
    private AppMobile appMobile = AppMobile.get();
    private SwipeView currentView;

    public LoginNavigationManager() {
        locale = appMobile.getCurrentLocale();
        setMaintainBreadcrump(false);
        setWidth(FULL_SIZE);
        setHeight(FULL_SIZE);
        init();
    }

    private void init() {
        LoginView loginView = new LoginView();
        loginView.setLoc(locale);
        VerticalLayout verticalLayout = loginView.initView();
        // Fixed to false, so init takes the NavigationView branch.
        boolean isSwipeView = false;
        Component view = null;
        if (isSwipeView) {
            view = initSwipe(loginView, verticalLayout);
        } else {
            view = new NavigationView();
            ((NavigationView) view).getNavigationBar().setHeight("0px");
            ((NavigationView) view).setContent(verticalLayout);
        }
        navigateTo(view);
    }

    private Component initSwipe(LoginView loginView, VerticalLayout verticalLayout) {
        currentView = new SwipeView();
        currentView.addComponent(verticalLayout);
        currentView.setScrollPosition(index);
        // Current, next and previous views get scroll positions 0, 1 and -1 when index is 0.
        setCurrentComponent(currentView);

        SwipeView nextSwipeView = new SwipeView();
        nextSwipeView.setScrollPosition(index + 1);
        setNextComponent(nextSwipeView);

        SwipeView previousSwipeView = new SwipeView();
        previousSwipeView.setScrollPosition(index - 1);
        setPreviousComponent(previousSwipeView);

        // The listener keeps the LoginView so it can reach its login button listener.
        addListener(new LoginNavigationListener(loginView));

        return currentView;
    }

    private final class LoginNavigationListener implements NavigationListener {
        private LoginView loginView;

        private LoginNavigationListener(LoginView loginView) {
            this.loginView = loginView;
        }

        @Override
        public void navigate(NavigationEvent navigationEvent) {
            NavigationEvent.Direction direction = navigationEvent.getDirection();
            // The cast needs a SwipeView as the current component, which the swipe setup provides.
            SwipeView currentComponent = (SwipeView) getCurrentComponent();
            int scrollPosition = currentComponent.getScrollPosition();
            if (direction == NavigationEvent.Direction.FORWARD) {
                //if scroll position == 1 then initialize connect and try to go to application
                if (scrollPosition == 1) {
                    LoginView.LoginButtonListener loginButtonListener = loginView.getLoginButtonListener();
                    // Returns right after starting the connection, so the connection check below
                    // is skipped.
                    loginButtonListener.initConnect();
                    return;
                }

                // On a forward swipe from any other position, an unconnected session is put back
                // on the login view.
                boolean connected = appMobile.isConnected();
                if (!connected) {
                    //if is not connect, then remains on the current screen
                    navigateTo(currentView);
                    setCurrentComponent(currentView);
                }
                return;
            }

            if (direction == NavigationEvent.Direction.BACK) {
                // The login view is restored before switching to the main application.
                navigateTo(currentView);
                setCurrentComponent(currentView);
                appMobile.goToMainApplication();
            }
        }
    }
}
