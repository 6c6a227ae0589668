/*
 * Adds start-type checkbox control to the transition form UI.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

public interface TaskTransitionFormUi extends TransitionFormUi {

    void setStartTaskTypeVisible(boolean visible, boolean checked);

    boolean isTaskForOneExecutor();
}
