/*
 * Stand-in (stubs/) for the platform's CardAttachment: an attachment of a card.
 */
package com.telsaria.workflow.core.entity;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity(name = "wf$CardAttachment")
@DiscriminatorValue("wf$CardAttachment")
public class CardAttachment extends Attachment {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn(name = "CARD_ID")
    protected Card card;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        Card old = this.card;
        this.card = card;
        propertyChanged("card", old, card);
    }
}
