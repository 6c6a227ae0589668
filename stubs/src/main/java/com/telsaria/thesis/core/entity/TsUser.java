/*
 * Stand-in (stubs/) for the platform's TsUser: a user with the employee records that belong to it.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.security.entity.User;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import java.util.LinkedHashSet;
import java.util.Set;

@Entity(name = "df$TsUser")
@DiscriminatorValue("df$TsUser")
public class TsUser extends User {

    private static final long serialVersionUID = 1L;

    @OneToMany(mappedBy = "user")
    protected Set<Employee> employees = new LinkedHashSet<>();

    public Set<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(Set<Employee> employees) {
        Set<Employee> old = this.employees;
        this.employees = employees;
        propertyChanged("employees", old, employees);
    }
}
