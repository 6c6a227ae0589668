/*
 * Stand-in (stubs/) for the platform's Employee: an employee (person, position, department,
 * organization), linked to a user.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.security.entity.User;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "df$Employee")
@Table(name = "DF_EMPLOYEE")
public class Employee extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @ManyToOne
    @JoinColumn(name = "DEPARTMENT_ID")
    protected Department department;

    @ManyToOne
    @JoinColumn(name = "ORGANIZATION_ID")
    protected Organization organization;

    @ManyToOne
    @JoinColumn(name = "POSITION_ID")
    protected Position position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        Department old = this.department;
        this.department = department;
        propertyChanged("department", old, department);
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        Organization old = this.organization;
        this.organization = organization;
        propertyChanged("organization", old, organization);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        Position old = this.position;
        this.position = position;
        propertyChanged("position", old, position);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
