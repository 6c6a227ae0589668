/*
 * Stand-in (stubs/) for the TouchKit add-on's HorizontalComponentGroup: a layout for a row of
 * buttons.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.CssLayout;

public class HorizontalComponentGroup extends CssLayout {

    public HorizontalComponentGroup() {
    }
}
