/*
 * Stand-in (stubs/) for the platform's AppBeans: beans of the started application context by name
 * or by type, and prototypes built with constructor arguments.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.cuba.core.sys.AppContext;

public class AppBeans {

    @SuppressWarnings("unchecked")
    public static <T> T get(String name) {
        return (T) AppContext.getApplicationContext().getBean(name);
    }

    public static <T> T get(Class<T> type) {
        return AppContext.getApplicationContext().getBean(type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPrototype(String name, Object... args) {
        return (T) AppContext.getApplicationContext().getBean(name, args);
    }
}
