/*
 * Stand-in (stubs/) for the platform's TsCard: the common base of tasks and documents.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.workflow.core.entity.Card;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.util.Date;

@Entity(name = "df$TsCard")
@DiscriminatorValue("df$TsCard")
public abstract class TsCard extends Card {

    private static final long serialVersionUID = 1L;

    @Column(name = "CREATE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date createDate;

    @ManyToOne
    @JoinColumn(name = "ORGANIZATION_ID")
    protected Organization organization;

    @Column(name = "PARENT_CARD_ACCESS")
    protected Boolean parentCardAccess;

    @Column(name = "FINISH_DATE_PLAN")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date finishDatePlan;

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        Date old = this.createDate;
        this.createDate = createDate;
        propertyChanged("createDate", old, createDate);
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        Organization old = this.organization;
        this.organization = organization;
        propertyChanged("organization", old, organization);
    }

    public Boolean getParentCardAccess() {
        return parentCardAccess;
    }

    public void setParentCardAccess(Boolean parentCardAccess) {
        Boolean old = this.parentCardAccess;
        this.parentCardAccess = parentCardAccess;
        propertyChanged("parentCardAccess", old, parentCardAccess);
    }

    public Date getFinishDatePlan() {
        return finishDatePlan;
    }

    public void setFinishDatePlan(Date finishDatePlan) {
        Date old = this.finishDatePlan;
        this.finishDatePlan = finishDatePlan;
        propertyChanged("finishDatePlan", old, finishDatePlan);
    }
}
