/*
 * Stand-in (stubs/) for the platform's NoSuchScreenException: a screen id that the screens
 * configuration does not define.
 */
package com.telsaria.cuba.gui;

public class NoSuchScreenException extends RuntimeException {

    public NoSuchScreenException(String screenId) {
        super("Screen '" + screenId + "' is not defined");
    }
}
