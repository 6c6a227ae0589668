/*
 * Stand-in (stubs/) for the platform's Card: the base of every workflow card (tasks, documents):
 * state, process, roles, attachments.
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Entity(name = "wf$Card")
@Table(name = "WF_CARD")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 50)
@DiscriminatorValue("wf$Card")
public abstract class Card extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    /** The messages pack of card states and assignment names when the card has no process. */
    static final String MESSAGES_PACK = "com.telsaria.workflow.core.entity";

    @Column(name = "DESCRIPTION", length = 4000)
    protected String description;

    @Column(name = "STATE", length = 255)
    protected String state;

    @Column(name = "JBPM_PROCESS_ID", length = 255)
    protected String jbpmProcessId;

    @Column(name = "HAS_ATTACHMENTS")
    protected Boolean hasAttachments = Boolean.FALSE;

    @ManyToOne
    @JoinColumn(name = "PROC_ID")
    protected Proc proc;

    @OneToMany(mappedBy = "card")
    protected List<CardProc> procs = new ArrayList<>();

    @OneToMany(mappedBy = "card")
    protected List<CardRole> roles = new ArrayList<>();

    @OneToMany(mappedBy = "card")
    protected List<CardAttachment> attachments = new ArrayList<>();

    @ManyToOne
    @JoinColumn(name = "PARENT_CARD_ID")
    protected Card parentCard;

    @ManyToOne
    @JoinColumn(name = "PROC_FAMILY_ID")
    protected ProcFamily procFamily;

    @Column(name = "DELETE_TS")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date deleteTs;

    @Transient
    protected Map<String, Object> initialProcessVariables;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        propertyChanged("description", old, description);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        String old = this.state;
        this.state = state;
        propertyChanged("state", old, state);
    }

    public String getJbpmProcessId() {
        return jbpmProcessId;
    }

    public void setJbpmProcessId(String jbpmProcessId) {
        String old = this.jbpmProcessId;
        this.jbpmProcessId = jbpmProcessId;
        propertyChanged("jbpmProcessId", old, jbpmProcessId);
    }

    public void setHasAttachments(Boolean hasAttachments) {
        Boolean old = this.hasAttachments;
        this.hasAttachments = hasAttachments;
        propertyChanged("hasAttachments", old, hasAttachments);
    }

    public Proc getProc() {
        return proc;
    }

    public void setProc(Proc proc) {
        Proc old = this.proc;
        this.proc = proc;
        propertyChanged("proc", old, proc);
    }

    public List<CardProc> getProcs() {
        return procs;
    }

    public void setProcs(List<CardProc> procs) {
        List<CardProc> old = this.procs;
        this.procs = procs;
        propertyChanged("procs", old, procs);
    }

    public List<CardRole> getRoles() {
        return roles;
    }

    public void setRoles(List<CardRole> roles) {
        List<CardRole> old = this.roles;
        this.roles = roles;
        propertyChanged("roles", old, roles);
    }

    public List<CardAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<CardAttachment> attachments) {
        List<CardAttachment> old = this.attachments;
        this.attachments = attachments;
        propertyChanged("attachments", old, attachments);
    }

    public Card getParentCard() {
        return parentCard;
    }

    public void setParentCard(Card parentCard) {
        Card old = this.parentCard;
        this.parentCard = parentCard;
        propertyChanged("parentCard", old, parentCard);
    }

    public ProcFamily getProcFamily() {
        return procFamily;
    }

    public void setProcFamily(ProcFamily procFamily) {
        ProcFamily old = this.procFamily;
        this.procFamily = procFamily;
        propertyChanged("procFamily", old, procFamily);
    }

    public Date getDeleteTs() {
        return deleteTs;
    }

    public void setDeleteTs(Date deleteTs) {
        Date old = this.deleteTs;
        this.deleteTs = deleteTs;
        propertyChanged("deleteTs", old, deleteTs);
    }

    public Map<String, Object> getInitialProcessVariables() {
        return initialProcessVariables;
    }

    public void setInitialProcessVariables(Map<String, Object> initialProcessVariables) {
        Map<String, Object> old = this.initialProcessVariables;
        this.initialProcessVariables = initialProcessVariables;
        propertyChanged("initialProcessVariables", old, initialProcessVariables);
    }

    @Override
    public String getInstanceName() {
        return description != null ? description : "";
    }
    /** Never null: a card without the flag has no attachments. */
    public Boolean getHasAttachments() {
        return Boolean.TRUE.equals(hasAttachments);
    }

    /**
     * The card's states (a comma-delimited list such as ",InWork,") localized with the messages
     * pack of the card's process, or of this package when there is no process; joined by ", ".
     */
    public String getLocState() {
        if (state == null)
            return "";
        String pack = proc != null && proc.getMessagesPack() != null ? proc.getMessagesPack() : MESSAGES_PACK;
        Messages messages = AppBeans.get(Messages.class);
        StringBuilder sb = new StringBuilder();
        for (String s : state.split(",")) {
            if (s.trim().isEmpty())
                continue;
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(messages.getMessage(pack, s.trim()));
        }
        return sb.toString();
    }
}
