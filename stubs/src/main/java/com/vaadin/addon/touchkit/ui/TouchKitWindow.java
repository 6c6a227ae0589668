/*
 * Stand-in (stubs/) for the TouchKit add-on's TouchKitWindow: a plain Vaadin window that keeps the
 * mobile page settings (offline timeout, viewport, home-screen icon); the default widgetset has no
 * use for them, so they are only stored.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

public class TouchKitWindow extends Window {

    private int offlineTimeout;
    private float viewPortInitialScale;
    private float viewPortMaximumScale;
    private boolean viewPortUserScalable = true;
    private String viewPortWidth;
    private final List<String> applicationIcons = new ArrayList<String>();

    public TouchKitWindow() {
        super();
    }

    public void setOfflineTimeout(int offlineTimeout) {
        this.offlineTimeout = offlineTimeout;
    }

    public void setViewPortInitialScale(float viewPortInitialScale) {
        this.viewPortInitialScale = viewPortInitialScale;
    }

    public void setViewPortMaximumScale(float viewPortMaximumScale) {
        this.viewPortMaximumScale = viewPortMaximumScale;
    }

    public void setViewPortUserScalable(boolean viewPortUserScalable) {
        this.viewPortUserScalable = viewPortUserScalable;
    }

    public void setViewPortWidth(String viewPortWidth) {
        this.viewPortWidth = viewPortWidth;
    }

    /**
     * Adds the URL of an icon for the device's home screen.
     */
    public void addApplicationIcon(String url) {
        applicationIcons.add(url);
    }
}
