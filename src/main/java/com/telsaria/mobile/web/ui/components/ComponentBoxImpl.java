/*
 * Holds a child layout, the layout it belongs in and an optional alignment, and attaches the child
 * when composite is called. The setters only record values. Nothing reaches the UI until composite
 * runs, so both layouts must be set before that call.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Layout;

import java.util.Iterator;

public class ComponentBoxImpl implements ComponentBox {
    private String boxId;
    private AbstractLayout targetLayout;
    private AbstractLayout currentLayout;
    private Label componentLabel;
    /**
     * This flag is only stored. The no-argument setVisible works on currentLayout directly and
     * neither reads nor updates it.
     */
    private boolean visible = true;
    private Alignment alignment;

    public void composite() {
        // If either layout is missing, composite does nothing.
        if (targetLayout != null && currentLayout != null) {
            targetLayout.addComponent(currentLayout);
            // When an alignment is set, targetLayout must implement Layout.AlignmentHandler.
            // Otherwise the cast throws ClassCastException, and the child has already been added
            // by then.
            if (alignment != null) {
                ((Layout.AlignmentHandler) targetLayout).setComponentAlignment(currentLayout, alignment);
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

    public AbstractLayout getCurrentLayout() {
        return currentLayout;
    }

    public void setCurrentLayout(AbstractLayout currentLayout) {
        this.currentLayout = currentLayout;
    }

    public Label getComponentLabel() {
        return componentLabel;
    }

    public void setComponentLabel(Label componentLabel) {
        this.componentLabel = componentLabel;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVisible() {
        // Hides currentLayout when none of its direct children is visible and shows it as soon as
        // one child is, so an empty layout is hidden. currentLayout must be non-null.
        final Iterator<Component> componentIterator = currentLayout.getComponentIterator();
        boolean visible = false;
        while (componentIterator.hasNext()){
             Component component = componentIterator.next();
            if (component.isVisible()){
                visible = true;
                break;
            }
        }
        currentLayout.setVisible(visible);
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
