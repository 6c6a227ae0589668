/*
 * Stand-in (stubs/) for the platform's TaskAccessData: the access data of a task card.
 */
package com.telsaria.thesis.gui.processaction.task;

import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;

import java.util.Map;

public class TaskAccessData<T extends Task> extends DefaultCardAccessData<T> {

    public TaskAccessData(Map<String, Object> params) {
        super(params);
    }

    /**
     * Whether the "stop observing" action is offered. When this can be true, getVisibleActions must
     * return a list (not null), because the mobile subclass adds the action to it.
     */
    // Unfinished until the issue "Open and read cards, step through them, tablet and phone layout".
    public boolean getStopObservingButtonVisible() {
        return false;
    }

    /** Recomputes the field configuration for the task (it depends on the task, e.g. its type). */
    // Unfinished until the issue "Open and read cards, step through them, tablet and phone layout".
    public void refreshFieldInfos(Task task) {
        fieldInfoByName.clear();
    }
}
