/*
 * Stand-in (stubs/) for the TouchKit add-on's NavigationBar: a bar with a component on the left, a
 * caption in the middle and a component on the right.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

public class NavigationBar extends CssLayout {

    private static final String STYLE_NAME = "navigation-bar";
    private static final String CAPTION_STYLE_NAME = "navigation-bar-caption";

    private final Label captionLabel = new Label("");
    private Component leftComponent;
    private Component rightComponent;

    public NavigationBar() {
        addStyleName(STYLE_NAME);
        captionLabel.addStyleName(CAPTION_STYLE_NAME);
        addComponent(captionLabel);
    }

    /**
     * Shows the text in the middle of the bar; it is not painted as the bar's component caption.
     */
    @Override
    public void setCaption(String caption) {
        captionLabel.setValue(caption == null ? "" : caption);
    }

    public Component getLeftComponent() {
        return leftComponent;
    }

    public void setLeftComponent(Component component) {
        if (component != null && component == rightComponent) {
            rightComponent = null;
        }
        replaceSlot(leftComponent, component, true);
        leftComponent = component;
    }

    public Component getRightComponent() {
        return rightComponent;
    }

    public void setRightComponent(Component component) {
        if (component != null && component == leftComponent) {
            leftComponent = null;
        }
        replaceSlot(rightComponent, component, false);
        rightComponent = component;
    }

    /**
     * The children are kept in the order left, right, caption: the side components float to their
     * edges and the caption is centred in the room between them.
     */
    private void replaceSlot(Component oldComponent, Component newComponent, boolean left) {
        if (oldComponent == newComponent) {
            return;
        }
        if (oldComponent != null && oldComponent.getParent() == this) {
            removeComponent(oldComponent);
        }
        if (newComponent != null) {
            if (newComponent.getParent() == this) {
                removeComponent(newComponent);
            }
            addComponent(newComponent, left ? 0 : getComponentIndex(captionLabel));
        }
    }

    @Override
    protected String getCss(Component c) {
        if (c == leftComponent) {
            return "float: left";
        }
        if (c == rightComponent) {
            return "float: right";
        }
        if (c == captionLabel) {
            return "text-align: center";
        }
        return null;
    }
}
