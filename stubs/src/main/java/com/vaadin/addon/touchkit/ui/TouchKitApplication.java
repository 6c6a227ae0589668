/*
 * Stand-in (stubs/) for the TouchKit add-on's TouchKitApplication: a Vaadin application that is
 * bound to the thread of the request it serves and is told once when the browser's details arrive.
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
     * The client sends its screen size and touch support only with a request that asks for a full
     * repaint; the servlet copies them into the {@link WebBrowser} before {@link #onRequestStart}.
     */
    private static final String REPAINT_ALL_PARAMETER = "repaintAll";

    private boolean browserDetailsReported;

    /**
     * Returns the application serving the current request, or null outside of request handling.
     */
    public static TouchKitApplication get() {
        return CURRENT.get();
    }

    /**
     * The servlet calls this before {@link #init()} on the first request. Once the application runs
     * and a request brings the browser's details, {@link #onBrowserDetailsReady()} is called, once.
     */
    @Override
    public void onRequestStart(HttpServletRequest request, HttpServletResponse response) {
        CURRENT.set(this);
        if (!browserDetailsReported && isRunning() && request.getParameter(REPAINT_ALL_PARAMETER) != null) {
            browserDetailsReported = true;
            onBrowserDetailsReady();
        }
    }

    @Override
    public void onRequestEnd(HttpServletRequest request, HttpServletResponse response) {
        CURRENT.remove();
    }

    /**
     * Called once, after {@link #init()}, when {@link #getBrowser()} knows the screen size and
     * whether the device is a touch device.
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
