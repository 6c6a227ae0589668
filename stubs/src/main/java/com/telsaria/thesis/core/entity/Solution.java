/*
 * Stand-in (stubs/) for the platform's Solution: a decision of a meeting on one question, with its
 * executor and due date.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.security.entity.User;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.util.Date;

@Entity(name = "df$Solution")
@Table(name = "DF_SOLUTION")
public class Solution extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "MEETING_DOC_ID")
    protected MeetingDoc meetingDoc;

    @ManyToOne
    @JoinColumn(name = "QUESTION_ID")
    protected MeetingQuestion question;

    @ManyToOne
    @JoinColumn(name = "EXECUTOR_ID")
    protected User executor;

    @Column(name = "FINISH_DATE_PLAN")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date finishDatePlan;

    @Column(name = "SOLUTION", length = 4000)
    protected String solution;

    public MeetingDoc getMeetingDoc() {
        return meetingDoc;
    }

    public void setMeetingDoc(MeetingDoc meetingDoc) {
        MeetingDoc old = this.meetingDoc;
        this.meetingDoc = meetingDoc;
        propertyChanged("meetingDoc", old, meetingDoc);
    }

    public MeetingQuestion getQuestion() {
        return question;
    }

    public void setQuestion(MeetingQuestion question) {
        MeetingQuestion old = this.question;
        this.question = question;
        propertyChanged("question", old, question);
    }

    public User getExecutor() {
        return executor;
    }

    public void setExecutor(User executor) {
        User old = this.executor;
        this.executor = executor;
        propertyChanged("executor", old, executor);
    }

    public Date getFinishDatePlan() {
        return finishDatePlan;
    }

    public void setFinishDatePlan(Date finishDatePlan) {
        Date old = this.finishDatePlan;
        this.finishDatePlan = finishDatePlan;
        propertyChanged("finishDatePlan", old, finishDatePlan);
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        String old = this.solution;
        this.solution = solution;
        propertyChanged("solution", old, solution);
    }

    @Override
    public String getInstanceName() {
        return solution != null ? solution : "";
    }
}
