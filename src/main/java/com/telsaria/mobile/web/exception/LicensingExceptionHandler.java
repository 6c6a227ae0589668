/*
 * Walks an error's cause chain looking for a runtime exception whose message names a licensing
 * failure. On a match it shows the matching localized error, flags the application as having hit a
 * licensing exception and returns true. It returns false when the chain ends without a match.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.vaadin.terminal.Terminal;
import com.vaadin.ui.Window;

public class LicensingExceptionHandler implements ExceptionHandler {

    /**
     * Substrings searched for in exception messages. MARK1 is tested before MARK2, so a message
     * containing both is treated as the active-user case.
     */
    public static final String MARK1 = "active user count exceeded";
    public static final String MARK2 = "requested entity is not licensed";

    /**
     * Message keys looked up in this class's own bundle through getClass().
     */
    private static final String MAX_ACTIVE_USER_COUNT_EXCEEDED = "MaxActiveUserCountExceeded";
    private static final String REQUESTED_ENTITY_IS_NOT_LICENSED = "RequestedEntityIsNotLicensed";

    @Override
    public boolean handle(Terminal.ErrorEvent event, AppMobile app) {
        Throwable t = event.getThrowable();
        // For example, a wrapper exception whose cause is a RuntimeException reading "active user
        // count exceeded" is passed over, and its cause then matches MARK1.
        while (t != null) {
            // Checked exceptions and exceptions with a null message are skipped, and the walk goes
            // on to their cause.
            if (t instanceof RuntimeException && t.getMessage() != null) {
                if (t.getMessage().contains(MARK1)) {
                    String msg = AppBeans.get(Messages.class).getMessage(getClass(), MAX_ACTIVE_USER_COUNT_EXCEEDED);
                    AppMobile.get().getAppWindow().showNotification(msg, Window.Notification.TYPE_ERROR_MESSAGE);
                    // Records the licensing failure on the application before returning true.
                    AppMobile.get().setAfterLicensingException(true);
                    return true;
                } else if (t.getMessage().contains(MARK2)) {
                    String msg = AppBeans.get(Messages.class).getMessage(getClass(), REQUESTED_ENTITY_IS_NOT_LICENSED);
                    AppMobile.get().getAppWindow().showNotification(msg, Window.Notification.TYPE_ERROR_MESSAGE);
                    AppMobile.get().setAfterLicensingException(true);
                    return true;
                }

            }
            t = t.getCause();
        }
        return false;
    }
}
