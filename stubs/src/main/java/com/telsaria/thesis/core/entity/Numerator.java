/*
 * Stand-in (stubs/): the last number handed out for the cards of one entity.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "df$Numerator")
@Table(name = "DF_NUMERATOR")
public class Numerator extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @Column(name = "ENTITY_NAME", length = 100)
    protected String entityName;

    @Column(name = "LAST_NUMBER")
    protected Integer lastNumber;

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Integer getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(Integer lastNumber) {
        this.lastNumber = lastNumber;
    }
}
