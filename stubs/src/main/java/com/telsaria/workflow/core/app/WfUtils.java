/*
 * Stand-in (stubs/) for the platform's WfUtils: tests on a card's state list.
 */
package com.telsaria.workflow.core.app;

import com.telsaria.workflow.core.entity.Card;

public class WfUtils {

    /**
     * A card's state is a comma-delimited list such as ",New," or ",InWork,Assigned,"; the card is
     * in a state when the list contains it. A card without state is in no state.
     */
    public static boolean isCardInState(Card card, String state) {
        if (card == null || card.getState() == null || state == null) {
            return false;
        }
        for (String current : card.getState().split(",")) {
            if (current.trim().equals(state)) {
                return true;
            }
        }
        return false;
    }

    /** The card is in at least one of the states. */
    public static boolean isCardInStateList(Card card, String[] states) {
        if (states == null) {
            return false;
        }
        for (String state : states) {
            if (isCardInState(card, state)) {
                return true;
            }
        }
        return false;
    }
}
