/*
 * Reacts to login failures with a dialog built from AppMobile's error caption and no-session text;
 * its OK button logs out and closes the application. Four class names are handed to the
 * superclass: this handler's own class and DefaultConnection, alongside both LoginException types.
 * Errors raised while building the dialog are logged, not propagated.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.sys.connection.DefaultConnection;
import com.telsaria.mobile.sys.connection.LoginException;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.mainview.DialogView;
import com.vaadin.ui.Button;

import java.util.Locale;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WrongLoginHandler extends AbstractExceptionHandler {

    private static Log log = LogFactory.getLog(WrongLoginHandler.class);

    private Locale locale;

    public WrongLoginHandler() {
        // The two LoginException types come from different packages. The security one is fully
        // qualified because the simple name is already imported from the connection package.
        super(WrongLoginHandler.class.getName(), LoginException.class.getName(),
                com.telsaria.cuba.security.global.LoginException.class.getName(),
                DefaultConnection.class.getName());
    }

    @Override
    protected void doHandle(final AppMobile app, String className, String message, @Nullable Throwable throwable) {
        try {
            DialogView dialogView = new DialogView(AppBeans.get(Messages.class).getMessage(
                    AppMobile.class, "error.caption"),
                    AppBeans.get(Messages.class).getMessage(AppMobile.class, "error.noSessionHandler.message"),
                    DialogView.OK, new DialogView.ActionHandler() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    // Logout runs before close, so the connection is ended while the application
                    // is still open.
                    app.getConnection().logout();
                    app.close();
                }
            });
            app.getAppWindow().addWindow(dialogView);
        } catch (Throwable th) {
            log.error(th);
        }
    }
}
