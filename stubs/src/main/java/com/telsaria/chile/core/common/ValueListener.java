/*
 * Stand-in (stubs/) for the platform's entity property change listener.
 */
package com.telsaria.chile.core.common;

public interface ValueListener {

    void propertyChanged(Object item, String property, Object prevValue, Object value);
}
