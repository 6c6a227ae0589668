/*
 * Stand-in (stubs/) for the TouchKit add-on's NavigationButton: a button for a list of places to go;
 * its description (the count the callers put there) is shown as the button's tooltip.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.Button;

public class NavigationButton extends Button {

    public NavigationButton(String caption) {
        super(caption);
    }
}
