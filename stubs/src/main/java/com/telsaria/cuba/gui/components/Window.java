/*
 * Stand-in (stubs/) for the platform's Window: a screen opened by the window manager, which tells
 * its close listeners how it was closed ("commit" or "close"). This project implements it with
 * WindowAdapter.
 */
package com.telsaria.cuba.gui.components;

public interface Window {

    String COMMIT_ACTION_ID = "commit";

    /**
     * Closes the window and tells the listeners.
     *
     * @return true when the window was closed
     */
    boolean close(String actionId);

    void addListener(CloseListener listener);

    interface CloseListener {
        void windowClosed(String actionId);
    }
}
