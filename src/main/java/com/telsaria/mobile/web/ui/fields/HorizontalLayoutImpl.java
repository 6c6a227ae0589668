/*
 * Gives a Vaadin horizontal layout three named slots: each setter remembers the component, appends
 * it to the layout and centers it vertically with left, center or right horizontal alignment, and
 * each getter returns the remembered reference.
 */
package com.telsaria.mobile.web.ui.fields;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

public class HorizontalLayoutImpl extends HorizontalLayout implements MobileField {

    Component leftComponent = null;
    Component centerComponent = null;
    Component rightComponent = null;

    @Override
    public void setLeftComponent(Component component) {
        // Position in the row follows call order, since addComponent appends, so calling
        // setRightComponent first puts that component leftmost. A repeat call adds another
        // component and leaves the earlier one in the layout.
        this.leftComponent = component;
        addComponent(component);
        setComponentAlignment(component, Alignment.MIDDLE_LEFT);
    }

    @Override
    public Component getLeftComponent() {
        return leftComponent;
    }

    @Override
    public void setCenterComponent(Component component) {
        this.centerComponent = component;
        addComponent(component);
        setComponentAlignment(component, Alignment.MIDDLE_CENTER);
    }

    @Override
    public Component getCenterComponent() {
        return centerComponent;
    }

    @Override
    public void setRightComponent(Component component) {
        this.rightComponent = component;
        addComponent(component);
        setComponentAlignment(component, Alignment.MIDDLE_RIGHT);
    }

    @Override
    public Component getRightComponent() {
        return rightComponent;
    }
}
