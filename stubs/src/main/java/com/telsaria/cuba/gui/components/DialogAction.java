/*
 * Stand-in (stubs/) for the platform's DialogAction: a button of an option dialog (Yes/No) that
 * does nothing unless a subclass says so.
 */
package com.telsaria.cuba.gui.components;

public class DialogAction implements Action {

    public enum Type {
        YES,
        NO
    }

    private final Type type;

    public DialogAction(Type type) {
        this(type, false);
    }

    public DialogAction(Type type, boolean primary) {
        this.type = type;
    }

    @Override
    public void actionPerform(Component component) {
    }
}
