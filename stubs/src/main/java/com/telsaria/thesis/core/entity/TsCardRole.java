/*
 * Stand-in (stubs/) for the platform's TsCardRole: a card role that may be read-only.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.workflow.core.entity.CardRole;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity(name = "df$TsCardRole")
@DiscriminatorValue("df$TsCardRole")
public class TsCardRole extends CardRole {

    private static final long serialVersionUID = 1L;

    @Column(name = "READONLY")
    protected Boolean readonly = false;

    public Boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        Boolean old = this.readonly;
        this.readonly = readonly;
        propertyChanged("readonly", old, readonly);
    }
}
