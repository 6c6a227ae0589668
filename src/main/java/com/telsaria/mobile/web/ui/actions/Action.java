/*
 * Non-visual IAction that keeps labelled click listeners in a list and reports how many it holds.
 * Unlike the view classes, it creates no buttons.
 */
package com.telsaria.mobile.web.ui.actions;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.vaadin.ui.Button;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Action implements IAction, Serializable {
    /**
     * The initializer is discarded, because the constructor replaces it with the caller's list
     * reference.
     */
    private List<Map.Entry<String, Button.ClickListener>> actions = new LinkedList<Map.Entry<String, Button.ClickListener>>();

    public Action (List<Map.Entry<String, Button.ClickListener>> actions) {
        this.actions = actions;
    }

    public void addActions(List<Map.Entry<String, Button.ClickListener>> actions) {
        // Appends into the list that was passed to the constructor, so the caller sees the new
        // entries too.
        this.actions.addAll(actions);
    }

    public void addAction(Map.Entry<String, Button.ClickListener> action) {
        actions.add(action);
    }

    public void removeAllActions() {
        actions.clear();
    }

    protected String getMessage(String key) {
        String pack = this.getClass().getPackage().getName();
        return AppBeans.get(Messages.class).getMessage(pack, key);
    }

    public int getActionsCount() {
        // Counts the entries in the stored list, including any the caller's list already held at
        // construction.
        return actions.size();
    }
}
