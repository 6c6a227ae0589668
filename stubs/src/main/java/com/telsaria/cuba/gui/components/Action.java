/*
 * Stand-in (stubs/) for the platform's Action: something the user can do, performed for a
 * component (null when there is none).
 */
package com.telsaria.cuba.gui.components;

public interface Action {

    void actionPerform(Component component);
}
