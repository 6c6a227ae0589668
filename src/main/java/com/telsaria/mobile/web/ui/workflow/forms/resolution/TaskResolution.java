/*
 * Backs the create-task lookup: it registers itself as its view's listener and turns the
 * create-task action into a "createTask" selection for whoever opened the lookup.
 * setLookupListener must run before either callback, or the call throws NullPointerException. init
 * ignores its params.
 */
package com.telsaria.mobile.web.ui.workflow.forms.resolution;

import com.telsaria.mobile.web.ui.workflow.base.Lookup;
import com.telsaria.mobile.web.ui.workflow.forms.ResolutionFormUi;

import java.util.Map;

public class TaskResolution implements Lookup, ResolutionFormUi.Listener,
        DocResolutionFormUi.ActionByResolutionListener, TaskResolutionUi.Listener {

    protected TaskResolutionUi ui;
    protected Lookup.Listener lookupListener;

    public TaskResolution(TaskResolutionUi ui) {
        this.ui = ui;
    }

    @Override
    public void init(Map<String, Object> params) {
        ui.init(this);
    }

    @Override
    public void onActionByResolution() {
        lookupListener.onSelect("createTask");
    }

    @Override
    public void onCommit() {}

    @Override
    public void onClose() {}

    @Override
    public void setLookupListener(Lookup.Listener lookupListener) {
        this.lookupListener = lookupListener;
    }

    @Override
    public void createTaskByResolution() {
        lookupListener.onSelect("createTask");
    }
}
