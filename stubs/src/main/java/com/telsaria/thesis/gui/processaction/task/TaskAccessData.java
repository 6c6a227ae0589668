/*
 * Stand-in (stubs/) for the platform's TaskAccessData: the access data of a task card; a task can't
 * be stored without its name, and an observer of a running task may stop observing it.
 */
package com.telsaria.thesis.gui.processaction.task;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.thesis.core.app.UserSessionTools;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.workflow.core.app.WfUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TaskAccessData<T extends Task> extends DefaultCardAccessData<T> {

    private static final String OBSERVER_ROLE = "90-Observer";

    public TaskAccessData(Map<String, Object> params) {
        super(params);
    }

    /** The current user observes the task and its process has not ended. */
    public boolean getStopObservingButtonVisible() {
        if (item == null || WfUtils.isCardInStateList(item, FINAL_STATES))
            return false;
        UserSessionTools tools = AppBeans.get(UserSessionTools.NAME);
        return tools.isCurrentUserInProcRole(item, OBSERVER_ROLE);
    }

    /** Recomputes the field configuration for the task (after its type has changed, for example). */
    @SuppressWarnings("unchecked")
    public void refreshFieldInfos(Task task) {
        fieldInfoByName = createFieldInfos((T) task);
    }

    @Override
    protected List<String> requiredFields() {
        return new ArrayList<>(Collections.singletonList("taskName"));
    }
}
