/*
 * Shows a localized error notification in the application window when access is denied. The typed
 * handle overload forwards to doHandle, which ignores the class name, message and throwable it
 * receives.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.core.global.AccessDeniedException;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.sys.MobileLinkHandler;
import com.vaadin.ui.Window;

import javax.annotation.Nullable;

public class AccessDeniedHandler extends AbstractExceptionHandler {

    public AccessDeniedHandler() {
        super(AccessDeniedException.class.getName());
    }

    @Override
    protected void doHandle(AppMobile app, String className, String message, @Nullable Throwable throwable) {
        // The text comes from MobileLinkHandler's message bundle under accessDenied.message, so
        // the user sees the same wording whatever the exception says.
        String msg = AppBeans.get(Messages.class).getMessage(MobileLinkHandler.class, "accessDenied.message");
        app.getAppWindow().showNotification(msg, Window.Notification.TYPE_ERROR_MESSAGE);
    }

    /**
     * Lets code that already holds an AccessDeniedException report it directly, passing its class
     * name, message and the exception itself.
     */
    public void handle(AccessDeniedException e, AppMobile app) {
        doHandle(app, AccessDeniedException.class.getName(), e.getMessage(), e);
    }
}
