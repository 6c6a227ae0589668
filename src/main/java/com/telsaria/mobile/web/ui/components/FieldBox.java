/*
 * Contract for a box that places a single input field into a target layout, with an optional label
 * and alignment, extending the shared composite, id and visibility operations.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Label;

public interface FieldBox extends ComponentProperties {
    AbstractLayout getTargetLayout();

    void setTargetLayout(AbstractLayout targetLayout);

    Label getComponentLabel();

    void setComponentLabel(Label componentLabel);

    AbstractField getCurrentComponent();

    void setCurrentComponent(AbstractField currentComponent);

    Alignment getAlignment();

    void setAlignment(Alignment alignment);
}
