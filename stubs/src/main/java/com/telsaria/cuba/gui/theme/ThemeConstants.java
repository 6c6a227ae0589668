/*
 * Stand-in (stubs/) for the platform's ThemeConstants: the named values of a theme (only a type here).
 */
package com.telsaria.cuba.gui.theme;

public interface ThemeConstants {
}
