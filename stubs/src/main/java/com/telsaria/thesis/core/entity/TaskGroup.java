/*
 * Stand-in (stubs/) for the platform's TaskGroup: a group of tasks created together, one per executor.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import java.util.ArrayList;
import java.util.List;

@Entity(name = "tm$TaskGroup")
@Table(name = "TM_TASK_GROUP")
public class TaskGroup extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @OneToMany(mappedBy = "taskGroup")
    protected List<TaskGroupTask> taskGroupTasks = new ArrayList<>();

    public List<TaskGroupTask> getTaskGroupTasks() {
        return taskGroupTasks;
    }

    public void setTaskGroupTasks(List<TaskGroupTask> taskGroupTasks) {
        List<TaskGroupTask> old = this.taskGroupTasks;
        this.taskGroupTasks = taskGroupTasks;
        propertyChanged("taskGroupTasks", old, taskGroupTasks);
    }
}
