/*
 * Turns an EntityAccessException into a localized warning notification. The typed handle overload
 * and the overridden doHandle share one path, and the exception's own message never reaches the
 * user.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.EntityAccessException;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.sys.MobileLinkHandler;
import com.vaadin.ui.Window;

import javax.annotation.Nullable;

public class EntityAccessExceptionHandler extends AbstractExceptionHandler {
    public EntityAccessExceptionHandler() {
        super(EntityAccessException.class.getName());
    }

    @Override
    protected void doHandle(AppMobile app, String className, String message, @Nullable Throwable throwable) {
        // formatMessage gets an empty argument array, so no values are supplied for any
        // placeholders in the text stored under entityAccessException.message.
        String msg = AppBeans.get(Messages.class).formatMessage(MobileLinkHandler.class, "entityAccessException.message", new Object[0]);
        // A warning type is used here, unlike the error type used by the access-denied and
        // missing-screen handlers.
        app.getAppWindow().showNotification(msg, Window.Notification.TYPE_WARNING_MESSAGE);
    }

    public void handle(EntityAccessException e, AppMobile app) {
        doHandle(app, EntityAccessException.class.getName(), e.getMessage(), e);
    }
}
