/*
 * Stand-in (stubs/) for the platform's TaskmanService: the task process, tasks made from patterns,
 * and a task's executors each getting a task of their own (a task group).
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.thesis.core.entity.AbstractTask;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TaskGroup;
import com.telsaria.thesis.core.entity.TaskGroupTask;
import com.telsaria.thesis.core.enums.StartTaskType;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskmanServiceBean implements TaskmanService {

    private static final String TASK_PROCESS = "TaskManagement";
    private static final String EXECUTOR_ROLE = "20-Executor";

    private final DataService dataService;
    private final WfService wfService;
    private final NumerationService numerationService;

    public TaskmanServiceBean(DataService dataService, WfService wfService, NumerationService numerationService) {
        this.dataService = dataService;
        this.wfService = wfService;
        this.numerationService = numerationService;
    }

    /** A new task with the template's fields, process and roles. */
    @Override
    public Task cloneTask(AbstractTask pattern) {
        Task task = copyFields(pattern);
        if (pattern.getProc() != null)
            task.setProc(pattern.getProc());
        LoadContext ctx = new LoadContext(CardRole.class);
        ctx.setQueryString("select r from wf$CardRole r where r.card.id = :card").setParameter("card", pattern);
        for (Object role : dataService.loadList(ctx))
            task.getRoles().add(copyRole((CardRole) role, task));
        return task;
    }

    private Task copyFields(AbstractTask pattern) {
        Task task = new Task();
        task.setTaskName(pattern.getTaskName());
        task.setDescription(pattern.getTaskName());
        task.setFullDescr(pattern.getFullDescr());
        task.setPriority(pattern.getPriority());
        task.setTaskType(pattern.getTaskType());
        task.setDuration(pattern.getDuration());
        task.setTimeUnit(pattern.getTimeUnit());
        task.setReassignEnabled(pattern.getReassignEnabled());
        task.setRefuseEnabled(pattern.getRefuseEnabled());
        task.setConfirmRequired(pattern.getConfirmRequired());
        task.setProc(getDefaultProc());
        return task;
    }

    @Override
    public Proc getDefaultProc() {
        LoadContext ctx = new LoadContext(Proc.class);
        ctx.setQueryString("select p from wf$Proc p where p.jbpmProcessKey = :key").setParameter("key", TASK_PROCESS);
        return dataService.load(ctx);
    }

    @Override
    public void changeStartTaskType(Task task, StartTaskType startTaskType) {
        Task stored = dataService.load(new LoadContext(Task.class).setId(task.getId()));
        stored.setStartTaskType(startTaskType);
        dataService.commit(new CommitContext(stored));
    }

    /** One new task for each executor of the roles, with the task's other roles, under the task. */
    @Override
    public TaskGroup createTaskGroupWithTasks(Task task, List<CardRole> roles) {
        TaskGroup group = new TaskGroup();
        List<Object> instances = new ArrayList<>();
        instances.add(group);
        List<TaskGroupTask> groupTasks = new ArrayList<>();
        for (CardRole executor : roles) {
            if (!EXECUTOR_ROLE.equals(executor.getCode()) || executor.getUser() == null)
                continue;
            Task copy = copyFields(task);
            copy.setDescription(task.getDescription());
            copy.setNum(numerationService.getNextNumber(copy));
            copy.setState(",New,");
            copy.setParentCard(task);
            copy.setParentCardAccess(task.getParentCardAccess());
            copy.setFinishDateTimePlan(task.getFinishDateTimePlan());
            copy.setOrganization(task.getOrganization());
            copy.setCreator(task.getCreator());
            copy.setInitiator(task.getInitiator());
            copy.setCreateDate(task.getCreateDate());
            copy.setCreateDateTime(task.getCreateDateTime());
            instances.add(copy);
            for (CardRole role : roles) {
                if (EXECUTOR_ROLE.equals(role.getCode()) && role != executor)
                    continue;
                instances.add(copyRole(role, copy));
            }
            TaskGroupTask groupTask = new TaskGroupTask();
            groupTask.setTaskGroup(group);
            groupTask.setTask(copy);
            instances.add(groupTask);
            groupTasks.add(groupTask);
        }
        TaskGroup stored = null;
        List<TaskGroupTask> storedTasks = new ArrayList<>();
        for (Entity entity : dataService.commit(new CommitContext(instances))) {
            if (entity instanceof TaskGroup)
                stored = (TaskGroup) entity;
            else if (entity instanceof TaskGroupTask)
                storedTasks.add((TaskGroupTask) entity);
        }
        stored.setTaskGroupTasks(storedTasks);
        return stored;
    }

    private static CardRole copyRole(CardRole role, Task card) {
        CardRole copyRole = new CardRole();
        copyRole.setCard(card);
        copyRole.setProcRole(role.getProcRole());
        copyRole.setCode(role.getCode());
        copyRole.setUser(role.getUser());
        copyRole.setNotifyByEmail(role.getNotifyByEmail());
        return copyRole;
    }

    /** Starts the processes of the group's tasks other than the given ones. */
    @Override
    public void startTaskProcess(TaskGroup taskGroup, List<Task> tasks, Map<String, Object> params) {
        for (TaskGroupTask groupTask : taskGroup.getTaskGroupTasks()) {
            Task task = groupTask.getTask();
            if (tasks.contains(task))
                continue;
            task.setInitialProcessVariables(new HashMap<>(params));
            wfService.startProcess(task);
        }
    }
}
