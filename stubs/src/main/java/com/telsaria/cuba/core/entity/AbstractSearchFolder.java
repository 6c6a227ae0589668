/*
 * Stand-in (stubs/) for the platform's AbstractSearchFolder: a folder that lists entities chosen by a
 * filter (component id + filter XML).
 */
package com.telsaria.cuba.core.entity;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity(name = "sys$AbstractSearchFolder")
@DiscriminatorValue("sys$AbstractSearchFolder")
public abstract class AbstractSearchFolder extends Folder {

    private static final long serialVersionUID = 1L;

    @Column(name = "FILTER_COMPONENT_ID", length = 200)
    protected String filterComponentId;

    @Column(name = "FILTER_XML", length = 100000)
    protected String filterXml;

    public String getFilterComponentId() {
        return filterComponentId;
    }

    public void setFilterComponentId(String filterComponentId) {
        String old = this.filterComponentId;
        this.filterComponentId = filterComponentId;
        propertyChanged("filterComponentId", old, filterComponentId);
    }

    public String getFilterXml() {
        return filterXml;
    }

    public void setFilterXml(String filterXml) {
        String old = this.filterXml;
        this.filterXml = filterXml;
        propertyChanged("filterXml", old, filterXml);
    }
}
