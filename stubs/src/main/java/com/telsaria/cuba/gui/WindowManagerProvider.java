/*
 * Stand-in (stubs/) for the platform's WindowManagerProvider: gives the window manager of the
 * current client (bean "cuba_WindowManagerProvider").
 */
package com.telsaria.cuba.gui;

public interface WindowManagerProvider {

    WindowManager get();
}
