/*
 * Stand-in (stubs/) for the platform's CardContext: a holder through which workflow forms hand
 * back a card (a sub-process card) they created.
 */
package com.telsaria.workflow.gui.base.action;

import com.telsaria.workflow.core.entity.Card;

public class CardContext {

    private Card card;

    public CardContext() {
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
