/*
 * Stand-in (stubs/) for the platform's MeetingDoc: a meeting document (agenda or protocol) with
 * questions, participants, solutions.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.Category;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.workflow.core.global.TimeUnit;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import java.util.ArrayList;
import java.util.List;

@Entity(name = "df$MeetingDoc")
@DiscriminatorValue("df$MeetingDoc")
public class MeetingDoc extends Doc {

    private static final long serialVersionUID = 1L;

    @Column(name = "STATUS", length = 50)
    @Enumerated(EnumType.STRING)
    protected MeetingTypes status;

    @Column(name = "TIME_UNIT", length = 50)
    @Enumerated(EnumType.STRING)
    protected TimeUnit timeUnit;

    @Column(name = "DURATION")
    protected Integer duration;

    @Column(name = "PLACE", length = 500)
    protected String place;

    @Column(name = "TARGET", length = 4000)
    protected String target;

    @Column(name = "MEETING_COMMENT", length = 4000)
    protected String meetingComment;

    @ManyToOne
    @JoinColumn(name = "CHAIRMAN_ID")
    protected User chairman;

    @ManyToOne
    @JoinColumn(name = "INITIATOR_ID")
    protected User initiator;

    @ManyToOne
    @JoinColumn(name = "SECRETARY_ID")
    protected User secretary;

    @ManyToOne
    @JoinColumn(name = "CATEGORY_ID")
    protected Category category;

    @OneToMany(mappedBy = "meetingDoc")
    protected List<Solution> solutions = new ArrayList<>();

    @OneToMany(mappedBy = "meetingDoc")
    @OrderBy("number")
    protected List<MeetingQuestion> meetingQuestions = new ArrayList<>();

    @OneToMany(mappedBy = "meetingDoc")
    protected List<MeetingParticipant> participants = new ArrayList<>();

    public MeetingTypes getStatus() {
        return status;
    }

    public void setStatus(MeetingTypes status) {
        MeetingTypes old = this.status;
        this.status = status;
        propertyChanged("status", old, status);
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        TimeUnit old = this.timeUnit;
        this.timeUnit = timeUnit;
        propertyChanged("timeUnit", old, timeUnit);
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        Integer old = this.duration;
        this.duration = duration;
        propertyChanged("duration", old, duration);
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        String old = this.place;
        this.place = place;
        propertyChanged("place", old, place);
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        String old = this.target;
        this.target = target;
        propertyChanged("target", old, target);
    }

    public String getMeetingComment() {
        return meetingComment;
    }

    public void setMeetingComment(String meetingComment) {
        String old = this.meetingComment;
        this.meetingComment = meetingComment;
        propertyChanged("meetingComment", old, meetingComment);
    }

    public User getChairman() {
        return chairman;
    }

    public void setChairman(User chairman) {
        User old = this.chairman;
        this.chairman = chairman;
        propertyChanged("chairman", old, chairman);
    }

    public User getInitiator() {
        return initiator;
    }

    public void setInitiator(User initiator) {
        User old = this.initiator;
        this.initiator = initiator;
        propertyChanged("initiator", old, initiator);
    }

    public User getSecretary() {
        return secretary;
    }

    public void setSecretary(User secretary) {
        User old = this.secretary;
        this.secretary = secretary;
        propertyChanged("secretary", old, secretary);
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        Category old = this.category;
        this.category = category;
        propertyChanged("category", old, category);
    }

    public List<Solution> getSolutions() {
        return solutions;
    }

    public void setSolutions(List<Solution> solutions) {
        List<Solution> old = this.solutions;
        this.solutions = solutions;
        propertyChanged("solutions", old, solutions);
    }

    public List<MeetingQuestion> getMeetingQuestions() {
        return meetingQuestions;
    }

    public void setMeetingQuestions(List<MeetingQuestion> meetingQuestions) {
        List<MeetingQuestion> old = this.meetingQuestions;
        this.meetingQuestions = meetingQuestions;
        propertyChanged("meetingQuestions", old, meetingQuestions);
    }

    public List<MeetingParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<MeetingParticipant> participants) {
        List<MeetingParticipant> old = this.participants;
        this.participants = participants;
        propertyChanged("participants", old, participants);
    }
}
