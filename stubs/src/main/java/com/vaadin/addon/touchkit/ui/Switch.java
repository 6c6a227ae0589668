/*
 * Stand-in (stubs/) for the TouchKit add-on's Switch: an on/off field, drawn as a check box.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;

public class Switch extends CheckBox {

    public Switch(String caption) {
        super(caption);
    }

    public Switch(String caption, Property dataSource) {
        super(caption, dataSource);
    }

    public Switch(String caption, boolean initialState) {
        super(caption, initialState);
    }
}
