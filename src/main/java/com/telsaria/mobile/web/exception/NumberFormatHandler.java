/*
 * Answers a NumberFormatException with a notification whose text comes from AppMobile's bundle
 * under numberFormatHandler.msg. The exception's own message is not shown.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;

import java.util.Locale;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NumberFormatHandler extends AbstractExceptionHandler {

    private static Log log = LogFactory.getLog(NumberFormatHandler.class);

    private Locale locale;

    public NumberFormatHandler() {
        super(NumberFormatException.class.getName());
    }

    @Override
    protected void doHandle(AppMobile app, String className, String message, @Nullable Throwable throwable) {
        // No notification type is passed, unlike the other handlers here, so Vaadin's default
        // humanized style applies.
        app.getAppWindow().showNotification(AppBeans.get(Messages.class).
                getMessage(AppMobile.class, "numberFormatHandler.msg"));
    }
}
