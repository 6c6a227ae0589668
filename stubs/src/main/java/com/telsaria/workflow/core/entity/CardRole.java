/*
 * Stand-in (stubs/) for the platform's CardRole: the user who plays a process role on a card.
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.security.entity.User;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "wf$CardRole")
@Table(name = "WF_CARD_ROLE")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 50)
@DiscriminatorValue("wf$CardRole")
public class CardRole extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "CARD_ID")
    protected Card card;

    @ManyToOne
    @JoinColumn(name = "PROC_ROLE_ID")
    protected ProcRole procRole;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @Column(name = "CODE", length = 255)
    protected String code;

    @Column(name = "NOTIFY_BY_EMAIL")
    protected Boolean notifyByEmail;

    @Column(name = "SORT_ORDER")
    protected Integer sortOrder;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        Card old = this.card;
        this.card = card;
        propertyChanged("card", old, card);
    }

    public ProcRole getProcRole() {
        return procRole;
    }

    public void setProcRole(ProcRole procRole) {
        ProcRole old = this.procRole;
        this.procRole = procRole;
        propertyChanged("procRole", old, procRole);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        String old = this.code;
        this.code = code;
        propertyChanged("code", old, code);
    }

    public Boolean getNotifyByEmail() {
        return notifyByEmail;
    }

    public void setNotifyByEmail(Boolean notifyByEmail) {
        Boolean old = this.notifyByEmail;
        this.notifyByEmail = notifyByEmail;
        propertyChanged("notifyByEmail", old, notifyByEmail);
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        Integer old = this.sortOrder;
        this.sortOrder = sortOrder;
        propertyChanged("sortOrder", old, sortOrder);
    }

    @Override
    public String getInstanceName() {
        return (code != null ? code : "") + (user != null ? " " + user.getInstanceName() : "");
    }
}
