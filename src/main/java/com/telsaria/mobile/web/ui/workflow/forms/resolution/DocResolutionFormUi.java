/*
 * View contract for the document resolution dialog: listener-based init, reading the planned
 * finish date, setting the comment, and the create-from-resolution callback.
 */
package com.telsaria.mobile.web.ui.workflow.forms.resolution;

import com.telsaria.mobile.web.ui.workflow.forms.ResolutionFormUi;

import java.util.Date;

public interface DocResolutionFormUi extends ResolutionFormUi {
    void init(ActionByResolutionListener listener);

    Date getFinishDate();

    void setComment(String commentStr);

    public static interface ActionByResolutionListener extends Listener {
        void onActionByResolution();
    }
}
