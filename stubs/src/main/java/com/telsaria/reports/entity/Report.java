/*
 * Stand-in (stubs/) for the platform's Report: a report definition, found by its name.
 */
package com.telsaria.reports.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "report$Report")
@Table(name = "REPORT_REPORT")
public class Report extends BaseUuidEntity {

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
