/*
 * Stand-in (stubs/): a process variable of a card's process, kept as text with the name of its Java
 * class (String, Boolean, Integer, UUID).
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "wf$ProcVariable")
@Table(name = "WF_PROC_VARIABLE")
public class ProcVariable extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "CARD_ID")
    protected Card card;

    @Column(name = "NAME", length = 255)
    protected String name;

    @Column(name = "VALUE_TEXT", length = 4000)
    protected String valueText;

    @Column(name = "VALUE_CLASS", length = 255)
    protected String valueClass;

    public void setCard(Card card) {
        this.card = card;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        if (valueText == null)
            return null;
        switch (valueClass) {
            case "java.lang.Boolean":
                return Boolean.valueOf(valueText);
            case "java.lang.Integer":
                return Integer.valueOf(valueText);
            case "java.util.UUID":
                return java.util.UUID.fromString(valueText);
            default:
                return valueText;
        }
    }

    public void setValue(Object value) {
        valueText = value == null ? null : value.toString();
        valueClass = value == null ? String.class.getName() : value.getClass().getName();
    }
}
