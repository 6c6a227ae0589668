/*
 * Runs the touch-device web application. init builds the connection, the auth provider, the
 * window-manager adapter, navigation and the exception handlers. Each window's content is built
 * when browser details arrive or when a new named window is requested. onRequestStart and
 * onRequestEnd bracket every request, passing the Navigation instance in and clearing it again.
 * Errors go to the handler chain, and a flagged licensing error logs the user out and returns to
 * the login view; setConnection and terminalError use exceptionHandlers, so they expect init to
 * have run.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.web.auth.CubaAuthProvider;
import com.telsaria.mobile.sys.connection.Connection;
import com.telsaria.mobile.sys.connection.DefaultConnection;
import com.telsaria.mobile.web.exception.ExceptionHandlers;
import com.telsaria.mobile.web.exception.LicensingExceptionHandler;
import com.telsaria.mobile.web.mainview.TabletMainView;
import com.telsaria.mobile.web.ui.MobileMailWindow;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;
import com.vaadin.addon.touchkit.ui.TouchKitApplication;
import com.vaadin.addon.touchkit.ui.TouchKitWindow;
import com.vaadin.service.ApplicationContext;
import com.vaadin.terminal.Terminal;
import com.vaadin.terminal.gwt.server.AbstractApplicationServlet;
import com.vaadin.terminal.gwt.server.WebBrowser;

import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppMobile extends AbstractAppMobile {
    private static final String VAADIN_THEMES_MOBILEMAIL_APPLE_TOUCH_ICON_PNG = "VAADIN/themes/mobilemail/graphics/ico/thesis_icon.png";
    private static final String DEPARTMENT_IDS_ATTRIBUTE = "departmentIds";
    private static final String DEPARTMENT_MEMBERS_IDS_ATTRIBUTE = "departmentMembersIds";
    private static final String MOBILEMAIL_STYLE = "mobilemail";
    private static final String REQUEST_ERROR_LOG = "RequestError:";
    private static final String INITIALIZING_PDA_APPLICATION = "Initializing PDA application";

    protected ExceptionHandlers exceptionHandlers;

    public static final List<String> ACTION_NAMES = Arrays.asList("open", "login", "o");

    private MobileWindowManagerAdapter windowManager;

    protected Navigation navigationManager;

    @Override
    public void onRequestStart(HttpServletRequest request, HttpServletResponse response) {
        // The response and cookies are stored before the superclass is called, so they reflect
        // this request while it is processed.
        setResponse(response);
        getCookies().updateCookies(request);

        // Hands the Navigation instance over for this request; onRequestEnd clears it again.
        if (navigationManager != null)
            navigationManager.setNavigationManager(navigationManager);

        super.onRequestStart(request, response);
    }

    @Override
    public void onRequestEnd(HttpServletRequest request, HttpServletResponse response) {

        // Still null when a request ends before init() has run, as in onRequestStart.
        if (navigationManager != null)
            navigationManager.clearNavigationManager();

        super.onRequestEnd(request, response);
    }

    public void init() {
        log.debug(INITIALIZING_PDA_APPLICATION);
        ApplicationContext appContext = getContext();
        appContext.addTransactionListener(this);

        connection = new DefaultConnection();

        CubaAuthProvider authProvider = null;
        // A ServletException from the auth provider is only printed and not rethrown, so init
        // carries on without it.
        try {
            authProvider = (CubaAuthProvider) AppBeans.get("cuba_AuthProvider");
            authProvider.init(null);
        } catch (ServletException e) {
            e.printStackTrace();
        }

        setCurrentLocale(getCurrentLocale());

        //создаем адаптер
        windowManager = new MobileWindowManagerAdapter();

        navigationManager = new Navigation();

        initMobileWindow();

        // setConnection later either rebuilds these handlers from configuration or removes all of
        // them, depending on isConnected.
        exceptionHandlers = new ExceptionHandlers(this);

        exceptionHandlers.addHandler(new LicensingExceptionHandler());

        setTheme(MOBILEMAIL_STYLE);
        super.getMainWindow().addApplicationIcon(getURL() + VAADIN_THEMES_MOBILEMAIL_APPLE_TOUCH_ICON_PNG);
    }

    public void onBrowserDetailsReady() {
        TouchKitWindow mainWindow = super.getMainWindow();
        initContentView(mainWindow);
    }

    /**
     * Shared by onBrowserDetailsReady and getWindow; the window must be a MobileMailWindow,
     * because the refresher is started through that cast.
     */
    private void initContentView(TouchKitWindow mainWindow) {
        checkBrowser();

        mainWindow.setContent(new TabletMainView());

        ((MobileMailWindow) mainWindow).initRefresher();
    }

    private void checkBrowser() {
        WebBrowser browser = getBrowser();

        // Without browser details no redirect happens; only a browser known to be non-touch is
        // redirected.
        if (browser != null && !browser.isTouchDevice())
            redirectToThesis();
    }

    /**
     * Replacing the connection also resets error handling: when connected, the handlers are
     * rebuilt from configuration, and otherwise every handler is removed.
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
        if (isConnected()) {
            exceptionHandlers.createByConfiguration();
        } else {
            exceptionHandlers.removeAll();
        }
    }

    @Override
    public void terminalError(Terminal.ErrorEvent event) {
        super.terminalError(event);
        // Runs after the superclass has seen the error; request-level errors are only logged, and
        // all others pass through the handler chain.
        if (event instanceof AbstractApplicationServlet.RequestError) {
            log.error(REQUEST_ERROR_LOG, event.getThrowable());
        } else {
            exceptionHandlers.handle(event);
        }

        // When a handler has marked a licensing failure, the flag is cleared first so this runs
        // once. The user is then logged out, and the main view, which must be a TabletMainView,
        // shows the login form.
        if (isAfterLicensingException()) {
            setAfterLicensingException(false);
            connection.logout();
            TabletMainView mainView=(TabletMainView) getAppWindow().getContent();
            mainView.initLogin();
        }
    }

    @Override
    public TouchKitWindow getWindow(String name) {
        TouchKitWindow window = super.getWindow(name);
        // An unknown name creates and registers a fresh MobileMailWindow with its content, so each
        // distinct name gets its own window.
        if (window == null) {
            MobileMailWindow appWindow = new MobileMailWindow();
            appWindow.setName(name);
            addWindow(appWindow);
            initContentView(appWindow);
            return appWindow;
        } else
            return window;
    }

    /**
     * Casts the current TouchKit application, so it works only when that application is an
     * AppMobile; MobileWindowManagerProvider checks isBound before calling it.
     */
    public static AppMobile get() {
        return (AppMobile) TouchKitApplication.get();
    }

    public MobileWindowManagerAdapter getWindowManager() {
        return windowManager;
    }
}
