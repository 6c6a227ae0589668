/*
 * Stand-in (stubs/) for the platform's TaskmanService: task creation from patterns, the default
 * task process, and starting tasks (singly or as a group per executor).
 */
package com.telsaria.thesis.core.app;

import com.telsaria.thesis.core.entity.AbstractTask;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TaskGroup;
import com.telsaria.thesis.core.enums.StartTaskType;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;

import java.util.List;
import java.util.Map;

public interface TaskmanService {

    String NAME = "taskman_TaskmanService";

    /** A new, unsaved task filled from the pattern (or task). */
    Task cloneTask(AbstractTask pattern);

    /** The process new tasks run (with the role "10-Initiator"). */
    Proc getDefaultProc();

    /** Stores the task's start type. */
    void changeStartTaskType(Task task, StartTaskType startTaskType);

    /** Creates a task group holding one task per executor role of the given roles. */
    TaskGroup createTaskGroupWithTasks(Task task, List<CardRole> roles);

    /** Starts the process of the group's tasks; params may hold "startProcessComment". */
    void startTaskProcess(TaskGroup taskGroup, List<Task> tasks, Map<String, Object> params);
}
