/*
 * Stand-in (stubs/) for the TouchKit add-on's EmailField: a text field for an e-mail address.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.TextField;

/**
 * A plain text field here, unlike TouchKit's, which renders an HTML5 email input.
 */
public class EmailField extends TextField {

    public EmailField() {
    }
}
