/*
 * Adds a lazily built start-type label and checkbox to the transition form content.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.vaadin.ui.CheckBox;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

public class TaskTransitionFormUiImpl extends TransitionFormUiImpl implements TaskTransitionFormUi {
    protected CheckBox checkBox;
    protected CssLayout startTypeLayout;

    public void setStartTaskTypeVisible(boolean visible, boolean checked) {
        // The first call with visible true builds and appends the layout and applies checked only
        // then. Calls with false before that do nothing, and later calls just toggle visibility.
        if (checkBox == null) {
            if (visible) {
                startTypeLayout = new CssLayout();
                startTypeLayout.setWidth("100%");
                Label startTypeLabel = new Label(getMessage("startTaskType"));
                startTypeLayout.addComponent(startTypeLabel);

                checkBox = new CheckBox(getMessage("onlyForOneExecutor"));
                checkBox.setValue(checked);
                startTypeLayout.addComponent(checkBox);
                content.addComponent(startTypeLayout);
            }
        }
        else {
            if (!visible)
                startTypeLayout.setVisible(false);
            else
                startTypeLayout.setVisible(true);
        }
    }

    public boolean isTaskForOneExecutor() {
        // Requires the checkbox to exist, which only a setStartTaskTypeVisible(true, ...) call
        // creates.
        return checkBox.booleanValue();
    }
}
