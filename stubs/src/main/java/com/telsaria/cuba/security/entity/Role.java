/*
 * Stand-in (stubs/) for the platform's Role: a security role (by name, e.g. Administrators).
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "sec$Role")
@Table(name = "SEC_ROLE")
public class Role extends BaseUuidEntity {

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
