/*
 * Supplies the framework's window manager as the cuba_WindowManagerProvider bean. It returns the
 * current AppMobile's adapter, or throws IllegalStateException when no application is bound.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.gui.WindowManager;
import com.telsaria.cuba.gui.WindowManagerProvider;

import javax.annotation.ManagedBean;

@ManagedBean(value = "cuba_WindowManagerProvider")
public class MobileWindowManagerProvider implements WindowManagerProvider {

    @Override
    public WindowManager get() {
        if (AppMobile.isBound())
            return AppMobile.get().getWindowManager();
        else
            throw new IllegalStateException("Could not get WindowManager without bounded App");
    }
}
