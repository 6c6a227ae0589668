/*
 * Contract for a row made of left, center and right components, each settable and readable by its
 * slot.
 */
package com.telsaria.mobile.web.ui.fields;

import com.vaadin.ui.Component;

public interface MobileField {

    public void setLeftComponent(Component component);

    public Component getLeftComponent();

    public void setCenterComponent(Component component);

    public Component getCenterComponent();

    public void setRightComponent(Component component);

    public Component getRightComponent();
}
