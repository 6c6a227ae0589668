/*
 * Stand-in (stubs/): a message the server keeps for a user until the user's client fetches it
 * (UserSessionService.getMessages).
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "sec$UserMessage")
@Table(name = "SEC_USER_MESSAGE")
public class UserMessage extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @Column(name = "TEXT", length = 4000)
    protected String text;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
