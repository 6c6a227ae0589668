/*
 * Stand-in (stubs/) for the platform's Department: a department of an organization.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "df$Department")
@Table(name = "DF_DEPARTMENT")
public class Department extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    @ManyToOne
    @JoinColumn(name = "ORGANIZATION_ID")
    protected Organization organization;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        Organization old = this.organization;
        this.organization = organization;
        propertyChanged("organization", old, organization);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
