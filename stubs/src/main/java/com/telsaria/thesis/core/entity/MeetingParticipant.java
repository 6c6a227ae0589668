/*
 * Stand-in (stubs/) for the platform's MeetingParticipant: a participant of a meeting: a user or an
 * outside contact.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.security.entity.User;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "df$MeetingParticipant")
@Table(name = "DF_MEETING_PARTICIPANT")
public class MeetingParticipant extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "MEETING_DOC_ID")
    protected MeetingDoc meetingDoc;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @ManyToOne
    @JoinColumn(name = "CONTACT_PERSON_ID")
    protected ContactPerson contactPerson;

    @Column(name = "OUTER", length = 255)
    protected String outer;

    public MeetingDoc getMeetingDoc() {
        return meetingDoc;
    }

    public void setMeetingDoc(MeetingDoc meetingDoc) {
        MeetingDoc old = this.meetingDoc;
        this.meetingDoc = meetingDoc;
        propertyChanged("meetingDoc", old, meetingDoc);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public ContactPerson getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(ContactPerson contactPerson) {
        ContactPerson old = this.contactPerson;
        this.contactPerson = contactPerson;
        propertyChanged("contactPerson", old, contactPerson);
    }

    public String getOuter() {
        return outer;
    }

    public void setOuter(String outer) {
        String old = this.outer;
        this.outer = outer;
        propertyChanged("outer", old, outer);
    }
}
