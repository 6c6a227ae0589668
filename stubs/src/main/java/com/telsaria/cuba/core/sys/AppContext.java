/*
 * Stand-in (stubs/) for the platform's AppContext: the application's settings and Spring context,
 * and the security context of the current thread.
 */
package com.telsaria.cuba.core.sys;

import org.springframework.context.ApplicationContext;

import java.util.Properties;

public class AppContext {

    private static volatile ApplicationContext context;
    private static volatile Properties properties = new Properties();
    private static final ThreadLocal<SecurityContext> securityContext = new ThreadLocal<>();

    public static ApplicationContext getApplicationContext() {
        if (context == null)
            throw new IllegalStateException("Application context is not started");
        return context;
    }

    static void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    static void setProperties(Properties appProperties) {
        properties = appProperties;
    }

    public static boolean isStarted() {
        return context != null;
    }

    /** A system property of the same name overrides the settings file. */
    public static String getProperty(String name) {
        String value = System.getProperty(name);
        return value != null ? value : properties.getProperty(name);
    }

    public static SecurityContext getSecurityContext() {
        return securityContext.get();
    }

    public static void setSecurityContext(SecurityContext ctx) {
        if (ctx == null)
            securityContext.remove();
        else
            securityContext.set(ctx);
    }
}
