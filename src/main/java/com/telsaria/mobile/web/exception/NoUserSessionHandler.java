/*
 * Handles a lost user session, or a SecurityException, by adding a dialog whose OK button logs the
 * user out and reopens the application URL. The dialog text comes from the application's own
 * messages. Any failure while building or adding the dialog is logged and not propagated.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.security.global.NoUserSessionException;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.mainview.DialogView;
import com.vaadin.terminal.ExternalResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NoUserSessionHandler extends AbstractExceptionHandler {

    private static Log log = LogFactory.getLog(NoUserSessionHandler.class);

    private static final String ERROR_CAPTION_MSG = "error.caption";
    private static final String ERROR_NO_SESSION_HANDLER_MSG = "error.noSessionHandler.message";

    public NoUserSessionHandler() {
        // Both the NoUserSessionException name and the standard SecurityException name are handed
        // to the superclass.
        super(NoUserSessionException.class.getName(), SecurityException.class.getName());
    }

    @Override
    protected void doHandle(final AppMobile app, String className, String message, @Nullable Throwable throwable) {
        try {
            DialogView dialogView = new DialogView(app.getMessage(ERROR_CAPTION_MSG),
                    app.getMessage(ERROR_NO_SESSION_HANDLER_MSG), DialogView.OK, new DialogView.ActionHandler() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    // Logging out first means the application URL is reopened only after the
                    // connection's logout has run.
                    app.getConnection().logout();
                    Window window = app.getAppWindow();
                    window.open(new ExternalResource(AppMobile.get().getURL()));
                }
            });
            app.getAppWindow().addWindow(dialogView);
        } catch (Throwable th) {
            log.error(th);
        }
    }
}
