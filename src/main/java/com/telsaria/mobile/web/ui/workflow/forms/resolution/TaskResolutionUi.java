/*
 * View contract for the create-task lookup: bind a listener, then close.
 */
package com.telsaria.mobile.web.ui.workflow.forms.resolution;

public interface TaskResolutionUi {
    void init(Listener listener);

    void closeForm();

    public static interface Listener {
        void createTaskByResolution();
    }
}
