/*
 * Stand-in (stubs/) for the platform's AbstractTask: what tasks and task patterns share.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.workflow.core.global.TimeUnit;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.util.Date;

@Entity(name = "tm$AbstractTask")
@DiscriminatorValue("tm$AbstractTask")
public abstract class AbstractTask extends TsCard {

    private static final long serialVersionUID = 1L;

    @Column(name = "TASK_NAME", length = 500)
    protected String taskName;

    @Column(name = "FULL_DESCR", length = 4000)
    protected String fullDescr;

    @ManyToOne
    @JoinColumn(name = "PRIORITY_ID")
    protected Priority priority;

    @ManyToOne
    @JoinColumn(name = "TASK_TYPE_ID")
    protected TaskType taskType;

    @Column(name = "FINISH_DATE_TIME_PLAN")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date finishDateTimePlan;

    @Column(name = "DURATION")
    protected Integer duration;

    @Column(name = "TIME_UNIT", length = 50)
    @Enumerated(EnumType.STRING)
    protected TimeUnit timeUnit;

    @Column(name = "REASSIGN_ENABLED")
    protected Boolean reassignEnabled;

    @Column(name = "REFUSE_ENABLED")
    protected Boolean refuseEnabled;

    @Column(name = "CONFIRM_REQUIRED")
    protected Boolean confirmRequired;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        String old = this.taskName;
        this.taskName = taskName;
        propertyChanged("taskName", old, taskName);
    }

    public String getFullDescr() {
        return fullDescr;
    }

    public void setFullDescr(String fullDescr) {
        String old = this.fullDescr;
        this.fullDescr = fullDescr;
        propertyChanged("fullDescr", old, fullDescr);
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        Priority old = this.priority;
        this.priority = priority;
        propertyChanged("priority", old, priority);
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskType taskType) {
        TaskType old = this.taskType;
        this.taskType = taskType;
        propertyChanged("taskType", old, taskType);
    }

    public Date getFinishDateTimePlan() {
        return finishDateTimePlan;
    }

    public void setFinishDateTimePlan(Date finishDateTimePlan) {
        Date old = this.finishDateTimePlan;
        this.finishDateTimePlan = finishDateTimePlan;
        propertyChanged("finishDateTimePlan", old, finishDateTimePlan);
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        Integer old = this.duration;
        this.duration = duration;
        propertyChanged("duration", old, duration);
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        TimeUnit old = this.timeUnit;
        this.timeUnit = timeUnit;
        propertyChanged("timeUnit", old, timeUnit);
    }

    public Boolean getReassignEnabled() {
        return reassignEnabled;
    }

    public void setReassignEnabled(Boolean reassignEnabled) {
        Boolean old = this.reassignEnabled;
        this.reassignEnabled = reassignEnabled;
        propertyChanged("reassignEnabled", old, reassignEnabled);
    }

    public Boolean getRefuseEnabled() {
        return refuseEnabled;
    }

    public void setRefuseEnabled(Boolean refuseEnabled) {
        Boolean old = this.refuseEnabled;
        this.refuseEnabled = refuseEnabled;
        propertyChanged("refuseEnabled", old, refuseEnabled);
    }

    public Boolean getConfirmRequired() {
        return confirmRequired;
    }

    public void setConfirmRequired(Boolean confirmRequired) {
        Boolean old = this.confirmRequired;
        this.confirmRequired = confirmRequired;
        propertyChanged("confirmRequired", old, confirmRequired);
    }
}
