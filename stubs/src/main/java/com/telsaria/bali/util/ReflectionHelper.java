/*
 * Stand-in (stubs/) for the platform's reflection helper.
 */
package com.telsaria.bali.util;

public class ReflectionHelper {

    public static Class getClass(String className) {
        try {
            return Class.forName(className, true, ReflectionHelper.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Class not found: " + className, e);
        }
    }
}
