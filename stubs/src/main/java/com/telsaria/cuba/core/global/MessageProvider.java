/*
 * Stand-in (stubs/) for the platform's static access to Messages.
 */
package com.telsaria.cuba.core.global;

public class MessageProvider {

    public static String getMessage(Class<?> cls, String key) {
        return AppBeans.get(Messages.class).getMessage(cls, key);
    }
}
