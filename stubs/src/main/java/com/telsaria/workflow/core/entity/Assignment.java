/*
 * Stand-in (stubs/) for the platform's Assignment: a step of a process assigned to a user, with its
 * outcome and comment.
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.security.entity.User;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.util.Date;

@Entity(name = "wf$Assignment")
@Table(name = "WF_ASSIGNMENT")
public class Assignment extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "CARD_ID")
    protected Card card;

    @ManyToOne
    @JoinColumn(name = "PROC_ID")
    protected Proc proc;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @ManyToOne
    @JoinColumn(name = "FINISHED_BY_USER_ID")
    protected User finishedByUser;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Column(name = "OUTCOME", length = 255)
    protected String outcome;

    @Column(name = "COMMENT", length = 4000)
    protected String comment;

    @Column(name = "FINISHED")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date finished;

    @Column(name = "DUE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date dueDate;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        Card old = this.card;
        this.card = card;
        propertyChanged("card", old, card);
    }

    public Proc getProc() {
        return proc;
    }

    public void setProc(Proc proc) {
        Proc old = this.proc;
        this.proc = proc;
        propertyChanged("proc", old, proc);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public User getFinishedByUser() {
        return finishedByUser;
    }

    public void setFinishedByUser(User finishedByUser) {
        User old = this.finishedByUser;
        this.finishedByUser = finishedByUser;
        propertyChanged("finishedByUser", old, finishedByUser);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        String old = this.outcome;
        this.outcome = outcome;
        propertyChanged("outcome", old, outcome);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        String old = this.comment;
        this.comment = comment;
        propertyChanged("comment", old, comment);
    }

    public Date getFinished() {
        return finished;
    }

    public void setFinished(Date finished) {
        Date old = this.finished;
        this.finished = finished;
        propertyChanged("finished", old, finished);
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        Date old = this.dueDate;
        this.dueDate = dueDate;
        propertyChanged("dueDate", old, dueDate);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }

    /** The assignment's name (a process state id) localized with the process's messages pack. */
    public String getLocName() {
        return name == null ? null : AppBeans.get(Messages.class).getMessage(messagesPack(), name);
    }

    /** The outcome localized by the key name + "." + outcome; empty while there is no outcome. */
    public String getLocOutcomeResult() {
        if (outcome == null)
            return "";
        return AppBeans.get(Messages.class).getMessage(messagesPack(), name + "." + outcome);
    }

    /** The user's name (login when no name), and in brackets who finished it if another user did. */
    public String getDisplayUser() {
        StringBuilder sb = new StringBuilder(displayName(user));
        if (finishedByUser != null && !finishedByUser.equals(user))
            sb.append(" (").append(displayName(finishedByUser)).append(")");
        return sb.toString();
    }

    private String messagesPack() {
        return proc != null && proc.getMessagesPack() != null ? proc.getMessagesPack() : Card.MESSAGES_PACK;
    }

    private static String displayName(User u) {
        if (u == null)
            return "";
        return u.getName() != null ? u.getName() : (u.getLogin() != null ? u.getLogin() : "");
    }
}
