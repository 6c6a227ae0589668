/*
 * Stand-in (stubs/) for the platform's FrameContext: values a screen offers to its datasources by
 * name (a filter parameter is asked for as "genericFilter.<param>").
 */
package com.telsaria.cuba.gui;

public interface FrameContext {

    <T> T getValue(String property);
}
