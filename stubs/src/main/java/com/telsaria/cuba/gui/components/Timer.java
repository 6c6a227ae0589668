/*
 * Stand-in (stubs/) for the platform's Timer component (only a type here).
 */
package com.telsaria.cuba.gui.components;

public interface Timer {
}
