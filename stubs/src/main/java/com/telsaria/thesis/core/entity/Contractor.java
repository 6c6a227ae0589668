/*
 * Stand-in (stubs/) for the platform's Contractor: the other party of a contract (a company).
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "df$Contractor")
@Table(name = "DF_CONTRACTOR")
public class Contractor extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
