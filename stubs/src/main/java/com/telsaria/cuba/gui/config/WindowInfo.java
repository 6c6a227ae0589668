/*
 * Stand-in (stubs/) for the platform's WindowInfo: one screen of the screens configuration, its id
 * and its screen class.
 */
package com.telsaria.cuba.gui.config;

public class WindowInfo {

    private final String id;
    private final Class screenClass;

    public WindowInfo(String id, Class screenClass) {
        this.id = id;
        this.screenClass = screenClass;
    }

    public String getId() {
        return id;
    }

    public Class getScreenClass() {
        return screenClass;
    }
}
