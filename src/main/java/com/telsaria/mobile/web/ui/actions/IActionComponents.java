/*
 * Extends IAction for visual holders that can also take a ready-made button and close their own
 * view.
 */
package com.telsaria.mobile.web.ui.actions;

import com.vaadin.ui.Button;

public interface IActionComponents extends IAction {

    void addAction(Button actionButton);

    void closeActionView();
}
