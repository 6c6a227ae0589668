/*
 * Stand-in (stubs/) for the platform's UserSubstitution: a user acting for another user during a
 * period.
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.util.Date;

@Entity(name = "sec$UserSubstitution")
@Table(name = "SEC_USER_SUBSTITUTION")
public class UserSubstitution extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @ManyToOne
    @JoinColumn(name = "SUBSTITUTED_USER_ID")
    protected User substitutedUser;

    @Column(name = "START_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date startDate;

    @Column(name = "END_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date endDate;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public User getSubstitutedUser() {
        return substitutedUser;
    }

    public void setSubstitutedUser(User substitutedUser) {
        User old = this.substitutedUser;
        this.substitutedUser = substitutedUser;
        propertyChanged("substitutedUser", old, substitutedUser);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        Date old = this.startDate;
        this.startDate = startDate;
        propertyChanged("startDate", old, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date old = this.endDate;
        this.endDate = endDate;
        propertyChanged("endDate", old, endDate);
    }
}
