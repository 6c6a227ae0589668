package com.vaadin.terminal.gwt.server;

import com.vaadin.Application;

import javax.servlet.http.HttpServletRequest;

/**
 * The steps of AbstractApplicationServlet.service that tests take in the same order; they are
 * protected in Vaadin, hence this class in Vaadin's package.
 */
public class ServletSteps {

    /** What the servlet learns of the browser from each request; screen details come with repaintAll. */
    public static void updateBrowser(WebApplicationContext context, int screenWidth, boolean repaintAll) {
        WebBrowser browser = context.getBrowser();
        // Fixed request details for every call: English locale, loopback address, not a secure
        // connection, one browser agent string.
        browser.updateRequestDetails(java.util.Locale.ENGLISH, "127.0.0.1", false, "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        if (repaintAll) {
            // Only the width varies. The height is fixed at 800, the time-zone fields are zero,
            // and the client time is this machine's clock at the call.
            browser.updateClientSideDetails(String.valueOf(screenWidth), "800", "0", "0", "0", "false",
                    String.valueOf(System.currentTimeMillis()), true);
        }
    }

    public static void addApplication(WebApplicationContext context, Application application) {
        context.addApplication(application);
    }

    public static void startTransaction(WebApplicationContext context, Application application, HttpServletRequest request) {
        // Call this after addApplication, and pair it with endTransaction for the same application
        // and request.
        context.startTransaction(application, request);
    }

    public static void endTransaction(WebApplicationContext context, Application application, HttpServletRequest request) {
        context.endTransaction(application, request);
    }
}
