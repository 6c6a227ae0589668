/*
 * Contract for a holder of labelled click actions, where each entry pairs a caption with its
 * listener. getActionsCount covers these entries only, not buttons added by other means.
 */
package com.telsaria.mobile.web.ui.actions;

import com.vaadin.ui.Button;

import java.util.List;
import java.util.Map;

public interface IAction {

    void addAction(Map.Entry<String, Button.ClickListener> action);

    void addActions(List<Map.Entry<String, Button.ClickListener>> actions);

    void removeAllActions();

    int getActionsCount();

}
