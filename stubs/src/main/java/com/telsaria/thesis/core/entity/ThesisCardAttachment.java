/*
 * Stand-in (stubs/) for the platform's ThesisCardAttachment: a card attachment that may be the main
 * one.
 */
package com.telsaria.thesis.core.entity;

import com.telsaria.workflow.core.entity.CardAttachment;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity(name = "df$ThesisCardAttachment")
@DiscriminatorValue("df$ThesisCardAttachment")
public class ThesisCardAttachment extends CardAttachment {

    private static final long serialVersionUID = 1L;

    @Column(name = "MAIN")
    protected Boolean main;

    public Boolean getMain() {
        return main;
    }

    public void setMain(Boolean main) {
        Boolean old = this.main;
        this.main = main;
        propertyChanged("main", old, main);
    }
}
