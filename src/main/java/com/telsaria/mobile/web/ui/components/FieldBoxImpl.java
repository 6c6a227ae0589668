/*
 * Holds one field, the layout it goes into and an optional alignment, and adds the field to that
 * layout when composite is called. Values set before composite take effect then. The visible and
 * enable flags are only stored, and this class does not apply them to the field.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;

public class FieldBoxImpl implements FieldBox {
    private String boxId;
    private AbstractLayout targetLayout;
    private AbstractField currentComponent;
    private Label componentLabel;
    private boolean visible = true;
    private boolean enable = true;
    private Alignment alignment;

    public void composite() {
        // A missing layout or field makes composite do nothing.
        if (targetLayout != null && currentComponent != null) {
            targetLayout.addComponent(currentComponent);
            // When an alignment is set, targetLayout must support component alignment for the cast
            // to succeed, and the field has already been added by then.
            if (alignment != null) {
                ((Layout.AlignmentHandler) targetLayout).setComponentAlignment(currentComponent, alignment);
            }
        }
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public AbstractLayout getTargetLayout() {
        return targetLayout;
    }

    public void setTargetLayout(AbstractLayout targetLayout) {
        this.targetLayout = targetLayout;
    }


    public Label getComponentLabel() {
        return componentLabel;
    }

    public void setComponentLabel(Label componentLabel) {
        this.componentLabel = componentLabel;
    }

    public AbstractField getCurrentComponent() {
        return currentComponent;
    }

    public void setCurrentComponent(AbstractField currentComponent) {
        this.currentComponent = currentComponent;
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVisible() {

    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
