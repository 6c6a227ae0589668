/*
 * Common operations for boxes that attach a component to a parent layout: composite, an id, and
 * visibility.
 */
package com.telsaria.mobile.web.ui.components;

public interface ComponentProperties {
    void composite();

    String getBoxId();

    void setBoxId(String boxId);
    
    void setVisible();

    boolean isVisible();

    void setVisible(boolean visible);
}
