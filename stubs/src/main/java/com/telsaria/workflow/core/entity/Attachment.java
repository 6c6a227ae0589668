/*
 * Stand-in (stubs/) for the platform's Attachment: a stored file attached to something, with its type
 * and version.
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.core.entity.FileDescriptor;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "wf$Attachment")
@Table(name = "WF_ATTACHMENT")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 50)
@DiscriminatorValue("wf$Attachment")
public abstract class Attachment extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "FILE_ID")
    protected FileDescriptor file;

    @ManyToOne
    @JoinColumn(name = "ATTACH_TYPE_ID")
    protected AttachmentType attachType;

    @ManyToOne
    @JoinColumn(name = "VERSION_OF_ID")
    protected Attachment versionOf;

    @Column(name = "VERSION_NUM")
    protected Integer versionNum;

    public FileDescriptor getFile() {
        return file;
    }

    public void setFile(FileDescriptor file) {
        FileDescriptor old = this.file;
        this.file = file;
        propertyChanged("file", old, file);
    }

    public AttachmentType getAttachType() {
        return attachType;
    }

    public void setAttachType(AttachmentType attachType) {
        AttachmentType old = this.attachType;
        this.attachType = attachType;
        propertyChanged("attachType", old, attachType);
    }

    public Attachment getVersionOf() {
        return versionOf;
    }

    public void setVersionOf(Attachment versionOf) {
        Attachment old = this.versionOf;
        this.versionOf = versionOf;
        propertyChanged("versionOf", old, versionOf);
    }

    public Integer getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(Integer versionNum) {
        Integer old = this.versionNum;
        this.versionNum = versionNum;
        propertyChanged("versionNum", old, versionNum);
    }

    @Override
    public String getInstanceName() {
        return file != null ? file.getInstanceName() : "";
    }
}
