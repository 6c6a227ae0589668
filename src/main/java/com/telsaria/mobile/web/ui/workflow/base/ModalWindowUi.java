/*
 * Lets a modal window UI expose its TouchKit navigation manager to Navigation.
 */
package com.telsaria.mobile.web.ui.workflow.base;

import com.vaadin.addon.touchkit.ui.NavigationManager;

public interface ModalWindowUi {
    NavigationManager getNavigationManager();
}
