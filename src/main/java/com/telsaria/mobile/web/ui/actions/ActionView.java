/*
 * Popover that shows each labelled action as a full-width white button, with the entry's listener
 * attached directly. It is modal, closable and 320px wide. Entries are kept in a list that drives
 * getActionsCount, and ready-made buttons can also be added without being counted. It closes on a
 * window resize and records the component it was last shown next to.
 */
package com.telsaria.mobile.web.ui.actions;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActionView extends Popover implements IActionComponents, Serializable, Window.ResizeListener {

    private static final String FULL_WIDTH = "100%";
    private static final String POPOVER_WIDTH = "320px";
    private static final String WHITE_BUTTON_STYLE = "white";

    private List<Map.Entry<String, Button.ClickListener>> actions = new LinkedList<Map.Entry<String, Button.ClickListener>>();

    private Component relatedComponent;

    public ActionView() {
        initView();
    }

    public ActionView(List<Map.Entry<String, Button.ClickListener>> actions) {
        // The given list is kept as is and also receives later additions.
        this.actions = actions;
        for (Map.Entry<String, Button.ClickListener> action : actions) {
            // Buttons are created before initView, which only sets popover properties, so the
            // order is harmless.
            initButtonWithListenerAndStyle(action);
        }
        initView();
    }

    private void initButtonWithListenerAndStyle(Map.Entry<String, Button.ClickListener> action) {
        // The listener is attached directly, so clicks here carry the real event, unlike in
        // ActionLayoutView.
        Button newActionButton = new Button(action.getKey(), action.getValue());
        newActionButton.addStyleName(WHITE_BUTTON_STYLE);
        newActionButton.setWidth(FULL_WIDTH);
        addComponent(newActionButton);
        // The debug id is the label, so two entries with the same label get the same id.
        newActionButton.setDebugId(action.getKey());
    }

    private void initView() {
        setModal(true);
        setClosable(true);
        setWidth(POPOVER_WIDTH);
    }

    public void addActions(List<Map.Entry<String, Button.ClickListener>> actions) {
        this.actions.addAll(actions);
        // Only the new entries get buttons.
        for (Map.Entry<String, Button.ClickListener> action : actions) {
            initButtonWithListenerAndStyle(action);
        }
    }

    public void addAction(Map.Entry<String, Button.ClickListener> action) {
        actions.add(action);
        initButtonWithListenerAndStyle(action);
    }

    public void addAction(Button actionButton) {
        actionButton.setWidth(FULL_WIDTH);
        // Not recorded in actions, so it is not counted.
        addComponent(actionButton);
    }

    public void removeAllActions() {
        actions.clear();
        // Also removes ready-made buttons, which the entry list never held.
        removeAllComponents();
    }

    protected String getMessage(String key) {
        String pack = this.getClass().getPackage().getName();
        return AppBeans.get(Messages.class).getMessage(pack, key);
    }

    public int getActionsCount() {
        return actions.size();
    }

    public void closeActionView() {
        close();
    }

    public void windowResized(Window.ResizeEvent e) {
        fireResize();
        // The popover is closed after the resize is passed on, not repositioned.
        close();
    }

    public void showRelativeTo(Component relatedComponent) {
        // Records the anchor before delegating the actual display to Popover.
        this.relatedComponent = relatedComponent;
        super.showRelativeTo(relatedComponent);
    }
}
