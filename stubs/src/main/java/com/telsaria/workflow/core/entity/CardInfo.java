/*
 * Stand-in (stubs/) for the platform's CardInfo: a notification about a card for a user.
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.security.entity.User;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "wf$CardInfo")
@Table(name = "WF_CARD_INFO")
public class CardInfo extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "CARD_ID")
    protected Card card;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @Column(name = "DESCRIPTION", length = 4000)
    protected String description;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        Card old = this.card;
        this.card = card;
        propertyChanged("card", old, card);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        propertyChanged("description", old, description);
    }

    @Override
    public String getInstanceName() {
        return description != null ? description : "";
    }
}
