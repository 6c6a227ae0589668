/*
 * Stand-in (stubs/) for the platform's Doc: the base of documents (numbers, dates, registration,
 * parties).
 */
package com.telsaria.thesis.core.entity;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import java.util.Date;

@Entity(name = "df$Doc")
@DiscriminatorValue("df$Doc")
public abstract class Doc extends TsCard {

    private static final long serialVersionUID = 1L;

    @Column(name = "NUMBER", length = 100)
    protected String number;

    @Column(name = "REG_NO", length = 100)
    protected String regNo;

    @Column(name = "DATE")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date date;

    @Column(name = "REG_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date regDate;

    @Column(name = "DATE_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date dateTime;

    @Column(name = "REGISTERED")
    protected Boolean registered = Boolean.FALSE;

    @Column(name = "TEMPLATE")
    protected Boolean template = Boolean.FALSE;

    @Column(name = "TEMPLATE_NAME", length = 255)
    protected String templateName;

    @Column(name = "IS_ARCHIVED_DOC")
    protected Boolean isArchivedDoc = Boolean.FALSE;

    @Column(name = "THEME", length = 1000)
    protected String theme;

    @Column(name = "COMMENT", length = 4000)
    protected String comment;

    @Column(name = "ORDER_CAUSE", length = 4000)
    protected String orderCause;

    @Column(name = "ORDER_TEXT", length = 4000)
    protected String orderText;

    @Column(name = "SIGNATURES", length = 4000)
    protected String signatures;

    @Column(name = "RESOLUTION", length = 4000)
    protected String resolution;

    @ManyToOne
    @JoinColumn(name = "VERSION_OF_ID")
    protected Doc versionOf;

    @ManyToOne
    @JoinColumn(name = "DOC_KIND_ID")
    protected DocKind docKind;

    @ManyToOne
    @JoinColumn(name = "DOC_CATEGORY_ID")
    protected DocCategory docCategory;

    @ManyToOne
    @JoinColumn(name = "DEPARTMENT_ID")
    protected Department department;

    @ManyToOne
    @JoinColumn(name = "OWNER_ID")
    protected Employee owner;

    @ManyToOne
    @JoinColumn(name = "DOC_SENDER_ID")
    protected Employee docSender;

    @ManyToOne
    @JoinColumn(name = "DOC_RECEIVER_ID")
    protected Employee docReceiver;

    @ManyToOne
    @JoinColumn(name = "DOC_COPY_RECEIVER_ID")
    protected Employee docCopyReceiver;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        String old = this.number;
        this.number = number;
        propertyChanged("number", old, number);
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        String old = this.regNo;
        this.regNo = regNo;
        propertyChanged("regNo", old, regNo);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        Date old = this.date;
        this.date = date;
        propertyChanged("date", old, date);
    }

    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        Date old = this.regDate;
        this.regDate = regDate;
        propertyChanged("regDate", old, regDate);
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        Date old = this.dateTime;
        this.dateTime = dateTime;
        propertyChanged("dateTime", old, dateTime);
    }

    public Boolean getRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        Boolean old = this.registered;
        this.registered = registered;
        propertyChanged("registered", old, registered);
    }

    public Boolean getTemplate() {
        return template;
    }

    public void setTemplate(Boolean template) {
        Boolean old = this.template;
        this.template = template;
        propertyChanged("template", old, template);
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        String old = this.templateName;
        this.templateName = templateName;
        propertyChanged("templateName", old, templateName);
    }

    public Boolean getIsArchivedDoc() {
        return isArchivedDoc;
    }

    public void setIsArchivedDoc(Boolean isArchivedDoc) {
        Boolean old = this.isArchivedDoc;
        this.isArchivedDoc = isArchivedDoc;
        propertyChanged("isArchivedDoc", old, isArchivedDoc);
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        String old = this.theme;
        this.theme = theme;
        propertyChanged("theme", old, theme);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        String old = this.comment;
        this.comment = comment;
        propertyChanged("comment", old, comment);
    }

    public String getOrderCause() {
        return orderCause;
    }

    public void setOrderCause(String orderCause) {
        String old = this.orderCause;
        this.orderCause = orderCause;
        propertyChanged("orderCause", old, orderCause);
    }

    public String getOrderText() {
        return orderText;
    }

    public void setOrderText(String orderText) {
        String old = this.orderText;
        this.orderText = orderText;
        propertyChanged("orderText", old, orderText);
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        String old = this.signatures;
        this.signatures = signatures;
        propertyChanged("signatures", old, signatures);
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        String old = this.resolution;
        this.resolution = resolution;
        propertyChanged("resolution", old, resolution);
    }

    public Doc getVersionOf() {
        return versionOf;
    }

    public void setVersionOf(Doc versionOf) {
        Doc old = this.versionOf;
        this.versionOf = versionOf;
        propertyChanged("versionOf", old, versionOf);
    }

    public DocKind getDocKind() {
        return docKind;
    }

    public void setDocKind(DocKind docKind) {
        DocKind old = this.docKind;
        this.docKind = docKind;
        propertyChanged("docKind", old, docKind);
    }

    public DocCategory getDocCategory() {
        return docCategory;
    }

    public void setDocCategory(DocCategory docCategory) {
        DocCategory old = this.docCategory;
        this.docCategory = docCategory;
        propertyChanged("docCategory", old, docCategory);
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        Department old = this.department;
        this.department = department;
        propertyChanged("department", old, department);
    }

    public Employee getOwner() {
        return owner;
    }

    public void setOwner(Employee owner) {
        Employee old = this.owner;
        this.owner = owner;
        propertyChanged("owner", old, owner);
    }

    public Employee getDocSender() {
        return docSender;
    }

    public void setDocSender(Employee docSender) {
        Employee old = this.docSender;
        this.docSender = docSender;
        propertyChanged("docSender", old, docSender);
    }

    public Employee getDocReceiver() {
        return docReceiver;
    }

    public void setDocReceiver(Employee docReceiver) {
        Employee old = this.docReceiver;
        this.docReceiver = docReceiver;
        propertyChanged("docReceiver", old, docReceiver);
    }

    public Employee getDocCopyReceiver() {
        return docCopyReceiver;
    }

    public void setDocCopyReceiver(Employee docCopyReceiver) {
        Employee old = this.docCopyReceiver;
        this.docCopyReceiver = docCopyReceiver;
        propertyChanged("docCopyReceiver", old, docCopyReceiver);
    }
}
