/*
 * Stand-in (stubs/) for the platform's CardProc: a process that has been run on a card.
 */
package com.telsaria.workflow.core.entity;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity(name = "wf$CardProc")
@Table(name = "WF_CARD_PROC")
public class CardProc extends BaseUuidEntity {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "CARD_ID")
    protected Card card;

    @ManyToOne
    @JoinColumn(name = "PROC_ID")
    protected Proc proc;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        Card old = this.card;
        this.card = card;
        propertyChanged("card", old, card);
    }

    public Proc getProc() {
        return proc;
    }

    public void setProc(Proc proc) {
        Proc old = this.proc;
        this.proc = proc;
        propertyChanged("proc", old, proc);
    }
}
