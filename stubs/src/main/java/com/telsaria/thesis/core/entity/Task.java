/*
 * Stand-in (stubs/) for the platform's Task: a task card (number, creator, initiator, how it starts
 * for many executors).
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.security.entity.User;
import com.telsaria.thesis.core.enums.StartTaskType;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.util.Date;

@Entity(name = "tm$Task")
@DiscriminatorValue("tm$Task")
public class Task extends AbstractTask {

    private static final long serialVersionUID = 1L;

    @Column(name = "NUM", length = 50)
    protected String num;

    @Column(name = "CREATE_DATE_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date createDateTime;

    @ManyToOne
    @JoinColumn(name = "CREATOR_ID")
    protected User creator;

    @ManyToOne
    @JoinColumn(name = "SUBSTITUTED_CREATOR_ID")
    protected User substitutedCreator;

    @ManyToOne
    @JoinColumn(name = "INITIATOR_ID")
    protected User initiator;

    @Column(name = "START_TASK_TYPE")
    protected Integer startTaskType = StartTaskType.MANY_TASKS.getId();

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        String old = this.num;
        this.num = num;
        propertyChanged("num", old, num);
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        Date old = this.createDateTime;
        this.createDateTime = createDateTime;
        propertyChanged("createDateTime", old, createDateTime);
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        User old = this.creator;
        this.creator = creator;
        propertyChanged("creator", old, creator);
    }

    public User getSubstitutedCreator() {
        return substitutedCreator;
    }

    public void setSubstitutedCreator(User substitutedCreator) {
        User old = this.substitutedCreator;
        this.substitutedCreator = substitutedCreator;
        propertyChanged("substitutedCreator", old, substitutedCreator);
    }

    public User getInitiator() {
        return initiator;
    }

    public void setInitiator(User initiator) {
        User old = this.initiator;
        this.initiator = initiator;
        propertyChanged("initiator", old, initiator);
    }

    /** The server keeps the card's description, which lists and pickers show, as the task's name. */
    @PrePersist
    @PreUpdate
    protected void updateDescription() {
        if (taskName != null)
            description = taskName;
    }

    @Override
    public String getInstanceName() {
        return (num != null ? num + " " : "") + (description != null ? description : "");
    }

    public StartTaskType getStartTaskType() {
        return StartTaskType.fromId(startTaskType);
    }

    public void setStartTaskType(StartTaskType startTaskType) {
        StartTaskType old = getStartTaskType();
        this.startTaskType = startTaskType == null ? null : startTaskType.getId();
        propertyChanged("startTaskType", old, startTaskType);
    }
}
