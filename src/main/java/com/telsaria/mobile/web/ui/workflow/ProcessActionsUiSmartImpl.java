/*
 * Smartphone variant that adds one extra style to the action panel.
 */
package com.telsaria.mobile.web.ui.workflow;

public class ProcessActionsUiSmartImpl extends ProcessActionsUiImpl {
    @Override
    protected void generateUi() {
        super.generateUi();
        addStyleName("smartphone-actions");
    }
}
