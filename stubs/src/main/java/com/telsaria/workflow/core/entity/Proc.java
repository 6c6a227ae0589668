/*
 * Stand-in (stubs/) for the platform's Proc: a process definition (code, engine key, messages pack,
 * roles).
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import java.util.ArrayList;
import java.util.List;

@Entity(name = "wf$Proc")
@Table(name = "WF_PROC")
public class Proc extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Column(name = "CODE", length = 255)
    protected String code;

    @Column(name = "JBPM_PROCESS_KEY", length = 255)
    protected String jbpmProcessKey;

    @Column(name = "MESSAGES_PACK", length = 255)
    protected String messagesPack;

    @Column(name = "COMBINED_STAGES_ENABLED")
    protected Boolean combinedStagesEnabled;

    @OneToMany(mappedBy = "proc")
    protected List<ProcRole> roles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        String old = this.code;
        this.code = code;
        propertyChanged("code", old, code);
    }

    public String getJbpmProcessKey() {
        return jbpmProcessKey;
    }

    public void setJbpmProcessKey(String jbpmProcessKey) {
        String old = this.jbpmProcessKey;
        this.jbpmProcessKey = jbpmProcessKey;
        propertyChanged("jbpmProcessKey", old, jbpmProcessKey);
    }

    public String getMessagesPack() {
        return messagesPack;
    }

    public void setMessagesPack(String messagesPack) {
        String old = this.messagesPack;
        this.messagesPack = messagesPack;
        propertyChanged("messagesPack", old, messagesPack);
    }

    public Boolean getCombinedStagesEnabled() {
        return combinedStagesEnabled;
    }

    public void setCombinedStagesEnabled(Boolean combinedStagesEnabled) {
        Boolean old = this.combinedStagesEnabled;
        this.combinedStagesEnabled = combinedStagesEnabled;
        propertyChanged("combinedStagesEnabled", old, combinedStagesEnabled);
    }

    public List<ProcRole> getRoles() {
        return roles;
    }

    public void setRoles(List<ProcRole> roles) {
        List<ProcRole> old = this.roles;
        this.roles = roles;
        propertyChanged("roles", old, roles);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
