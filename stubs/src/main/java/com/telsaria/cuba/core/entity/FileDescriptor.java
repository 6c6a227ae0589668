/*
 * Stand-in (stubs/) for the platform's FileDescriptor: the description of a file kept in the file
 * storage (name, extension, size).
 */
package com.telsaria.cuba.core.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "sys$FileDescriptor")
@Table(name = "SYS_FILE")
public class FileDescriptor extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 500)
    protected String name;

    @Column(name = "EXTENSION", length = 20)
    protected String extension;

    @Column(name = "SIZE")
    protected Long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        String old = this.extension;
        this.extension = extension;
        propertyChanged("extension", old, extension);
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        Long old = this.size;
        this.size = size;
        propertyChanged("size", old, size);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
