/*
 * Shows the application's reportExecutionException message as a notification when a
 * ReportExecutionException arrives. Any error raised while doing so is logged rather than
 * rethrown.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.mobile.web.AppMobile;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportExecutionExceptionHandler extends  AbstractExceptionHandler {

    /**
     * This key is resolved through app.getMessage, not through the Messages bean the other
     * handlers use.
     */
    private static final String EXCEPTION_CODE = "reportExecutionException";

    private static Log log = LogFactory.getLog(ReportExecutionExceptionHandler.class);

    public ReportExecutionExceptionHandler() {
        super(ReportExecutionException.class.getName());
    }

    @Override
    protected void doHandle(AppMobile app, String className, String message, @Nullable Throwable throwable) {
        try {
            app.getAppWindow().showNotification(app.getMessage(EXCEPTION_CODE));
        } catch (Throwable th) {
            log.error(th);
        }
    }
}
