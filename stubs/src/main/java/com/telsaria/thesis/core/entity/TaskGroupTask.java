/*
 * Stand-in (stubs/) for the platform's TaskGroupTask: one task of a task group.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "tm$TaskGroupTask")
@Table(name = "TM_TASK_GROUP_TASK")
public class TaskGroupTask extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "TASK_GROUP_ID")
    protected TaskGroup taskGroup;

    @ManyToOne
    @JoinColumn(name = "TASK_ID")
    protected Task task;

    public TaskGroup getTaskGroup() {
        return taskGroup;
    }

    public void setTaskGroup(TaskGroup taskGroup) {
        TaskGroup old = this.taskGroup;
        this.taskGroup = taskGroup;
        propertyChanged("taskGroup", old, taskGroup);
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        Task old = this.task;
        this.task = task;
        propertyChanged("task", old, task);
    }
}
