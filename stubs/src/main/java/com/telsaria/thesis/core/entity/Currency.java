/*
 * Stand-in (stubs/) for the platform's Currency: a currency (by its code).
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "df$Currency")
@Table(name = "DF_CURRENCY")
public class Currency extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "CODE", length = 10)
    protected String code;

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
        return code != null ? code : "";
    }
}
