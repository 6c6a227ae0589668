/*
 * Stand-in (stubs/) for the platform's Category: a category of entities (read by its name).
 */
package com.telsaria.cuba.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "sys$Category")
@Table(name = "SYS_CATEGORY")
public class Category extends BaseUuidEntity {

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
