/*
 * Stand-in (stubs/) for the platform's Folder: a named node of the folder tree (application and search
 * folders share the table).
 */
package com.telsaria.cuba.core.entity;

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

@Entity(name = "sys$Folder")
@Table(name = "SYS_FOLDER")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TYPE", discriminatorType = DiscriminatorType.STRING, length = 50)
@DiscriminatorValue("sys$Folder")
public abstract class Folder extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    @ManyToOne
    @JoinColumn(name = "PARENT_ID")
    protected Folder parent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public Folder getParent() {
        return parent;
    }

    public void setParent(Folder parent) {
        Folder old = this.parent;
        this.parent = parent;
        propertyChanged("parent", old, parent);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
