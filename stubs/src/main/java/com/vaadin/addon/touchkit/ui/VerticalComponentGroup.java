/*
 * Stand-in (stubs/) for the TouchKit add-on's VerticalComponentGroup: a layout that stacks its
 * components, under an optional caption.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.CssLayout;

public class VerticalComponentGroup extends CssLayout {

    public VerticalComponentGroup() {
    }

    public VerticalComponentGroup(String caption) {
        setCaption(caption);
    }
}
