/*
 * Stand-in (stubs/) for the TouchKit add-on's VerticalComponentGroup: a layout as wide as its
 * container that stacks its components, under an optional caption.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.CssLayout;

public class VerticalComponentGroup extends CssLayout {

    public VerticalComponentGroup() {
        setWidth("100%");
    }

    public VerticalComponentGroup(String caption) {
        this();
        setCaption(caption);
    }
}
