/*
 * Stand-in (stubs/) for the platform's ContactPerson: a contact person of a contractor.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "df$ContactPerson")
@Table(name = "DF_CONTACT_PERSON")
public class ContactPerson extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Column(name = "FIRST_NAME", length = 255)
    protected String firstName;

    @Column(name = "LAST_NAME", length = 255)
    protected String lastName;

    @ManyToOne
    @JoinColumn(name = "COMPANY_ID")
    protected Contractor company;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        String old = this.firstName;
        this.firstName = firstName;
        propertyChanged("firstName", old, firstName);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        String old = this.lastName;
        this.lastName = lastName;
        propertyChanged("lastName", old, lastName);
    }

    public Contractor getCompany() {
        return company;
    }

    public void setCompany(Contractor company) {
        Contractor old = this.company;
        this.company = company;
        propertyChanged("company", old, company);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
