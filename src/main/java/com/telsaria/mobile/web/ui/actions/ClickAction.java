/*
 * Hooks for AbstractActionClickListener: isInit gates a click, then before, execute and after run
 * in order.
 */
package com.telsaria.mobile.web.ui.actions;

public interface ClickAction {
    void afterClick();
    void executeClick();
    void beforeClick();
    boolean isInit();
}
