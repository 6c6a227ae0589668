/*
 * Stand-in (stubs/) for the platform's own Component interface (not Vaadin's): the common
 * properties of a platform screen component.
 */
package com.telsaria.cuba.gui.components;

public interface Component {

    /** Where a component sits in its container cell. */
    enum Alignment {
    }

    String getId();

    void setId(String id);

    Component getParent();

    void setParent(Component parent);

    String getDebugId();

    void setDebugId(String id);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isVisible();

    void setVisible(boolean visible);

    void requestFocus();

    float getHeight();

    int getHeightUnits();

    void setHeight(String height);

    float getWidth();

    int getWidthUnits();

    void setWidth(String width);

    Alignment getAlignment();

    void setAlignment(Alignment alignment);

    String getStyleName();

    void setStyleName(String name);
}
