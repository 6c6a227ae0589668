/*
 * Shows the application's reportNotFound message as a notification for a ReportNotFoundException.
 * Any error from the lookup or the display is logged and swallowed, so doHandle itself does not
 * throw.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.mobile.web.AppMobile;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportNotFoundExceptionHandler extends  AbstractExceptionHandler {

    private static final String REPORT_NOT_FOUND = "reportNotFound";

    private static Log log = LogFactory.getLog(ReportNotFoundExceptionHandler.class);

    public ReportNotFoundExceptionHandler() {
        // ReportNotFoundException is used without an import, so it resolves within this same
        // package.
        super(ReportNotFoundException.class.getName());
    }

    @Override
    protected void doHandle(AppMobile app, String className, String message, @Nullable Throwable throwable) {
        try {
            app.getAppWindow().showNotification(app.getMessage(REPORT_NOT_FOUND));
        } catch (Throwable th) {
            log.error(th);
        }
    }
}
