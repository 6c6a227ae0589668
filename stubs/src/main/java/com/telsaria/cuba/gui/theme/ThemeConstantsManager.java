/*
 * Stand-in (stubs/) for the platform's ThemeConstantsManager: gives the current theme's named
 * values (bean "cuba_ThemeManager").
 */
package com.telsaria.cuba.gui.theme;

public interface ThemeConstantsManager {

    ThemeConstants getConstants();

    String getThemeValue(String name);

    int getThemeValueInt(String name);
}
