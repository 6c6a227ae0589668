/*
 * Stand-in (stubs/) for the platform's TaskPattern: a named pattern new tasks are cloned from.
 */
package com.telsaria.thesis.core.entity;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity(name = "tm$TaskPattern")
@DiscriminatorValue("tm$TaskPattern")
public class TaskPattern extends AbstractTask {

    private static final long serialVersionUID = 1L;

    @Column(name = "PATTERN_NAME", length = 255)
    protected String patternName;

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        String old = this.patternName;
        this.patternName = patternName;
        propertyChanged("patternName", old, patternName);
    }

    @Override
    public String getInstanceName() {
        return patternName != null ? patternName : (description != null ? description : "");
    }
}
