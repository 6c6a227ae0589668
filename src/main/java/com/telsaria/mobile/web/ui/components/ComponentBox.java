/*
 * Contract for a box that places a nested layout into a target layout, with an optional label and
 * alignment, on top of the shared id, visibility and composite operations.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Label;

public interface ComponentBox extends ComponentProperties {
    AbstractLayout getTargetLayout();

    void setTargetLayout(AbstractLayout targetLayout);

    AbstractLayout getCurrentLayout();

    void setCurrentLayout(AbstractLayout currentLayout);

    Label getComponentLabel();

    void setComponentLabel(Label componentLabel);

    void setAlignment(Alignment alignment);

    Alignment getAlignment();
}
