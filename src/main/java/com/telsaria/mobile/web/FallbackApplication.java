/*
 * Stands in as the application for browsers that are not touch devices. init shows a localized
 * notice in a window titled "Unsupported browser". When redirecting is configured, it also opens
 * the main application's URL built from the request authority and the configured postfix.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.vaadin.Application;
import com.vaadin.terminal.ExternalResource;
import com.vaadin.ui.Label;
import com.vaadin.ui.Window;

//used to be shown to the user when she is trying to open non-touch browser
public class FallbackApplication extends Application {
    private static final String MOBILE_NON_TOUCH_BROWSER_MSG = "mobile.nonTouchBrowser.msg";
    private static final String UNSUPPORTED_BROWSER = "Unsupported browser";
    private static final String HTTP = "http://";
    private static final String SLASH = "/";

    /**
     * Read once, when the instance is created.
     */
    private boolean isRedirectApp = MobileAppConfigHelper.getRedirectToMainThesis();

    public void init() {
        Window window = new Window(UNSUPPORTED_BROWSER);
        window.addComponent(new Label(getMessage(MOBILE_NON_TOUCH_BROWSER_MSG), Label.CONTENT_XHTML));
        setMainWindow(window);
        if (isRedirectApp) {
            String sourceURL = HTTP + getURL().getAuthority() + SLASH + MobileAppConfigHelper.getRedirectUrlPostfix();
            window.open(new ExternalResource(sourceURL));
        }
    }

    String getMessage(String key) {
        // Looks up the key in the message pack named after this class's package, in the
        // application's locale.
        return AppBeans.get(Messages.class).getMessage(getClass().getPackage().toString(), key, getLocale());
    }
}
