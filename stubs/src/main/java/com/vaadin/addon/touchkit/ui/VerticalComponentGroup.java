/*
 * Stand-in (stubs/) for the TouchKit add-on's VerticalComponentGroup: a layout as wide as its
 * container that stacks its components, each on a row of its own (theme rule
 * .v-csslayout-vertical-component-group), under an optional caption.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.CssLayout;

public class VerticalComponentGroup extends CssLayout {

    public VerticalComponentGroup() {
        setWidth("100%");
        addStyleName("vertical-component-group");
    }

    public VerticalComponentGroup(String caption) {
        this();
        setCaption(caption);
    }
}
