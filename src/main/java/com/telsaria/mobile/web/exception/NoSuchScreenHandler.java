/*
 * Reports a missing screen with a localized error notification taken from MobileLinkHandler's
 * bundle. doHandle and the typed handle overload share one path, and the incoming message and
 * throwable are never shown.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.gui.NoSuchScreenException;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.sys.MobileLinkHandler;
import com.vaadin.ui.Window;

import javax.annotation.Nullable;

public class NoSuchScreenHandler extends AbstractExceptionHandler {
    public NoSuchScreenHandler() {
        super(NoSuchScreenException.class.getName());
    }

    @Override
    protected void doHandle(AppMobile app, String className, String message, @Nullable Throwable throwable) {
        String msg = AppBeans.get(Messages.class).getMessage(MobileLinkHandler.class, "noSuchScreen.message");
        app.getAppWindow().showNotification(msg, Window.Notification.TYPE_ERROR_MESSAGE);
    }

    /**
     * Direct entry for code that already has a NoSuchScreenException; it forwards the exception's
     * message and the exception itself to doHandle.
     */
    public void handle(NoSuchScreenException e, AppMobile app) {
        doHandle(app, NoSuchScreenException.class.getName(), e.getMessage(), e);
    }
}
