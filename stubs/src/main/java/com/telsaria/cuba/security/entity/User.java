/*
 * Stand-in (stubs/) for the platform's User: a user account (login, name, password hash, active flag,
 * roles).
 */
package com.telsaria.cuba.security.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import java.util.ArrayList;
import java.util.List;

@Entity(name = "sec$User")
@Table(name = "SEC_USER")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 50)
@DiscriminatorValue("sec$User")
public class User extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "LOGIN", length = 50)
    protected String login;

    @Column(name = "LOGIN_LOWER_CASE", length = 50)
    protected String loginLowerCase;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Column(name = "EMAIL", length = 100)
    protected String email;

    @Column(name = "PASSWORD", length = 255)
    protected String password;

    @Column(name = "ACTIVE")
    protected Boolean active = Boolean.TRUE;

    @OneToMany(mappedBy = "user")
    protected List<UserRole> userRoles = new ArrayList<>();

    public String getLogin() {
        return login;
    }

    public String getLoginLowerCase() {
        return loginLowerCase;
    }

    public void setLoginLowerCase(String loginLowerCase) {
        String old = this.loginLowerCase;
        this.loginLowerCase = loginLowerCase;
        propertyChanged("loginLowerCase", old, loginLowerCase);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String old = this.email;
        this.email = email;
        propertyChanged("email", old, email);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String old = this.password;
        this.password = password;
        propertyChanged("password", old, password);
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        Boolean old = this.active;
        this.active = active;
        propertyChanged("active", old, active);
    }

    public List<UserRole> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List<UserRole> userRoles) {
        List<UserRole> old = this.userRoles;
        this.userRoles = userRoles;
        propertyChanged("userRoles", old, userRoles);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : (login != null ? login : "");
    }

    /** Also keeps loginLowerCase, which the queries search by. */
    public void setLogin(String login) {
        String old = this.login;
        this.login = login;
        propertyChanged("login", old, login);
        setLoginLowerCase(login == null ? null : login.toLowerCase());
    }
}
