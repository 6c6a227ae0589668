/*
 * Stand-in (stubs/) for the TouchKit add-on's Popover: a sub-window that shows itself over the
 * window of the component it is opened from.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Window;

public class Popover extends Window {

    public Popover() {
        super();
    }

    public Popover(ComponentContainer content) {
        super("", content);
    }

    /**
     * Opens the popover as a sub-window of the anchor's window, again if it was closed, and centres
     * it: the server does not know where the anchor is on the screen.
     */
    public void showRelativeTo(Component anchor) {
        Window window = anchor.getWindow();
        if (window == null) {
            throw new IllegalStateException("The anchor of a popover must be shown in a window");
        }
        if (window.getParent() != null) {
            window = window.getParent();
        }
        if (getParent() != window) {
            if (getParent() != null) {
                getParent().removeWindow(this);
            }
            window.addWindow(this);
        }
        center();
    }
}
