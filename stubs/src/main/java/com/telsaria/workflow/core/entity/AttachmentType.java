/*
 * Stand-in (stubs/) for the platform's AttachmentType: the type of an attachment (name and code).
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "wf$AttachmentType")
@Table(name = "WF_ATTACHMENT_TYPE")
public class AttachmentType extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Column(name = "CODE", length = 255)
    protected String code;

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

    @Override
    public String getInstanceName() {
        return name != null ? name : (code != null ? code : "");
    }
}
