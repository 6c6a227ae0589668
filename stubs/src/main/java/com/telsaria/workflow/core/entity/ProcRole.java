/*
 * Stand-in (stubs/) for the platform's ProcRole: a role of a process definition, tied to a security
 * role.
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.security.entity.Role;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "wf$ProcRole")
@Table(name = "WF_PROC_ROLE")
public class ProcRole extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "PROC_ID")
    protected Proc proc;

    @ManyToOne
    @JoinColumn(name = "ROLE_ID")
    protected Role role;

    @Column(name = "CODE", length = 255)
    protected String code;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Column(name = "INVISIBLE")
    protected Boolean invisible;

    @Column(name = "MULTI_USER")
    protected Boolean multiUser;

    public Proc getProc() {
        return proc;
    }

    public void setProc(Proc proc) {
        Proc old = this.proc;
        this.proc = proc;
        propertyChanged("proc", old, proc);
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        Role old = this.role;
        this.role = role;
        propertyChanged("role", old, role);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        String old = this.code;
        this.code = code;
        propertyChanged("code", old, code);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public Boolean getInvisible() {
        return invisible;
    }

    public void setInvisible(Boolean invisible) {
        Boolean old = this.invisible;
        this.invisible = invisible;
        propertyChanged("invisible", old, invisible);
    }

    public Boolean getMultiUser() {
        return multiUser;
    }

    public void setMultiUser(Boolean multiUser) {
        Boolean old = this.multiUser;
        this.multiUser = multiUser;
        propertyChanged("multiUser", old, multiUser);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : (code != null ? code : "");
    }
}
