/*
 * Stand-in (stubs/) for the platform's UserRole: the link of a user to one of their roles.
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "sec$UserRole")
@Table(name = "SEC_USER_ROLE")
public class UserRole extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "USER_ID")
    protected User user;

    @ManyToOne
    @JoinColumn(name = "ROLE_ID")
    protected Role role;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User old = this.user;
        this.user = user;
        propertyChanged("user", old, user);
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        Role old = this.role;
        this.role = role;
        propertyChanged("role", old, role);
    }
}
