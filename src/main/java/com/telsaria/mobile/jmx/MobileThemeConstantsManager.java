/*
 * Registers a ThemeConstantsManager bean named cuba_ThemeManager that supplies no theme data:
 * constants and string values come back null, and integer values come back 0 for any name.
 */
package com.telsaria.mobile.jmx;

import com.telsaria.cuba.gui.theme.ThemeConstants;
import com.telsaria.cuba.gui.theme.ThemeConstantsManager;

import javax.annotation.ManagedBean;

@ManagedBean("cuba_ThemeManager")
public class MobileThemeConstantsManager implements ThemeConstantsManager {

    @Override
    public ThemeConstants getConstants() {
        return null;
    }

    @Override
    public String getThemeValue(String name) {
        return null;
    }

    @Override
    public int getThemeValueInt(String name) {
        return 0;
    }
}
