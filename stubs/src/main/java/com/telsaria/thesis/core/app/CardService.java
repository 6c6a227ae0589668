/*
 * Stand-in (stubs/) for the platform's CardService: card-level helpers of the document flow
 * (current actors, child cards, removal, the active assignment).
 */
package com.telsaria.thesis.core.app;

import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;

import javax.annotation.Nullable;
import java.util.List;

public interface CardService {

    String NAME = "docflow_CardService";

    /** Names (or logins) of the users who currently act on the card; empty or null when none. */
    @Nullable
    String getCurrentActorsNameOrLogin(Card card);

    /** The cards whose parent card is this card. */
    @Nullable
    List<Card> loadChildCards(Card card);

    /** Deletes the card. */
    void removeCard(Card card);

    /** The card's open assignment, or null. */
    @Nullable
    Assignment findActiveAssignment(Card card);
}
