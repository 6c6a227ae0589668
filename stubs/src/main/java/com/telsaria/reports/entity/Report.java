/*
 * Stand-in (stubs/) for the platform's Report: a report definition, found by its name, with the
 * template that ReportServiceBean fills.
 */
package com.telsaria.reports.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

@Entity(name = "report$Report")
@Table(name = "REPORT_REPORT")
public class Report extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Lob
    @Column(name = "TEMPLATE")
    protected String template;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        propertyChanged("name", old, name);
    }

    /** An HTML document with ${...} fields (see ReportServiceBean). */
    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        String old = this.template;
        this.template = template;
        propertyChanged("template", old, template);
    }

    @Override
    public String getInstanceName() {
        return name != null ? name : "";
    }
}
