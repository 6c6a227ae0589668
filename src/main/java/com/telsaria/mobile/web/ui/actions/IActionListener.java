/*
 * Listener metadata: ActionLayoutView uses getName to choose a button color and to decide whether
 * to localize the label.
 */
package com.telsaria.mobile.web.ui.actions;

public interface IActionListener {

    String getName();

    String getCaption();

}
