/*
 * Contract for creating a new task or cloning an existing task into a new one.
 */
package com.telsaria.mobile.web.command;

import com.telsaria.thesis.core.entity.AbstractTask;
import com.telsaria.thesis.core.entity.Task;

public interface TaskCreator {
    String MOBILE_TASK_CREATOR = "mobile_TaskCreator";

    Task createTask();

    Task cloneTask(AbstractTask task);
}
