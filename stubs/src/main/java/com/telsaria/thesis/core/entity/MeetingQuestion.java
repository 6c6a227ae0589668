/*
 * Stand-in (stubs/) for the platform's MeetingQuestion: a question on a meeting's agenda.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.workflow.core.global.TimeUnit;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "df$MeetingQuestion")
@Table(name = "DF_MEETING_QUESTION")
public class MeetingQuestion extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "MEETING_DOC_ID")
    protected MeetingDoc meetingDoc;

    @Column(name = "NUMBER")
    protected Integer number;

    @Column(name = "QUESTION", length = 4000)
    protected String question;

    @Column(name = "COMMENT", length = 4000)
    protected String comment;

    @Column(name = "DURATION")
    protected Integer duration;

    @Column(name = "TIME_UNIT", length = 50)
    @Enumerated(EnumType.STRING)
    protected TimeUnit timeUnit;

    @ManyToOne
    @JoinColumn(name = "SPEAKER_ID")
    protected TsUser speaker;

    public MeetingDoc getMeetingDoc() {
        return meetingDoc;
    }

    public void setMeetingDoc(MeetingDoc meetingDoc) {
        MeetingDoc old = this.meetingDoc;
        this.meetingDoc = meetingDoc;
        propertyChanged("meetingDoc", old, meetingDoc);
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        Integer old = this.number;
        this.number = number;
        propertyChanged("number", old, number);
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        String old = this.question;
        this.question = question;
        propertyChanged("question", old, question);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        String old = this.comment;
        this.comment = comment;
        propertyChanged("comment", old, comment);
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

    public TsUser getSpeaker() {
        return speaker;
    }

    public void setSpeaker(TsUser speaker) {
        TsUser old = this.speaker;
        this.speaker = speaker;
        propertyChanged("speaker", old, speaker);
    }

    @Override
    public String getInstanceName() {
        return question != null ? question : "";
    }
}
