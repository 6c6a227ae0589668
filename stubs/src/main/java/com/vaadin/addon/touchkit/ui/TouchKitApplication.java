/*
 * Stand-in (stubs/) for the TouchKit add-on's TouchKitApplication: a Vaadin application that is
 * bound to the thread of the request it serves and is told when the browser's details arrive, which
 * the browser sends once for each page of the main window it loads.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.Application;
import com.vaadin.service.ApplicationContext;
import com.vaadin.terminal.gwt.server.AbstractWebApplicationContext;
import com.vaadin.terminal.gwt.server.HttpServletRequestListener;
import com.vaadin.terminal.gwt.server.WebBrowser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class TouchKitApplication extends Application implements HttpServletRequestListener {

    private static final ThreadLocal<TouchKitApplication> CURRENT = new ThreadLocal<TouchKitApplication>();

    /**
     * The client sends its screen size and touch support only with the first request of a page it
     * has loaded, which asks for a full repaint; the servlet copies them into the
     * {@link WebBrowser} before {@link #onRequestStart}.
     */
    private static final String REPAINT_ALL_PARAMETER = "repaintAll";

    /** The window a request of the client is for; absent on the page request itself. */
    private static final String WINDOW_NAME_PARAMETER = "windowName";

    /**
     * Returns the application serving the current request, or null outside of request handling.
     */
    public static TouchKitApplication get() {
        return CURRENT.get();
    }

    /**
     * The servlet calls this before {@link #init()} on the first request. When the application runs
     * and a request brings the browser's details (the first request of each page the browser
     * loads) for the main window, {@link #onBrowserDetailsReady()} is called; the page of another
     * window keeps the content the application gave that window.
     */
    @Override
    public void onRequestStart(HttpServletRequest request, HttpServletResponse response) {
        CURRENT.set(this);
        if (isRunning() && request.getParameter(REPAINT_ALL_PARAMETER) != null && isMainWindowPage(request)) {
            onBrowserDetailsReady();
        }
    }

    private boolean isMainWindowPage(HttpServletRequest request) {
        String windowName = request.getParameter(WINDOW_NAME_PARAMETER);
        return windowName == null || getMainWindow() == null || windowName.equals(getMainWindow().getName());
    }

    @Override
    public void onRequestEnd(HttpServletRequest request, HttpServletResponse response) {
        CURRENT.remove();
    }

    /**
     * Called after {@link #init()} for each page the browser loads, when {@link #getBrowser()} knows
     * the screen size and whether the device is a touch device.
     */
    public abstract void onBrowserDetailsReady();

    /**
     * Returns the details of the user's browser, or null when the application has no web context.
     */
    public WebBrowser getBrowser() {
        ApplicationContext context = getContext();
        if (context instanceof AbstractWebApplicationContext) {
            return ((AbstractWebApplicationContext) context).getBrowser();
        }
        return null;
    }

    @Override
    public TouchKitWindow getMainWindow() {
        return (TouchKitWindow) super.getMainWindow();
    }

    /**
     * Returns the application-level window of that name, or null when there is none.
     */
    @Override
    public TouchKitWindow getWindow(String name) {
        return (TouchKitWindow) super.getWindow(name);
    }
}
