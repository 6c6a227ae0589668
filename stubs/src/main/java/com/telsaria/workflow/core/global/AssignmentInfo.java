/*
 * Stand-in (stubs/) for the platform's AssignmentInfo: an open assignment of the current user, its
 * card and the workflow action ids it offers ("State.Outcome").
 */
package com.telsaria.workflow.core.global;

import com.telsaria.workflow.core.entity.Card;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class AssignmentInfo implements Serializable {

    private final UUID assignmentId;
    private final Card card;
    private final List<String> actions;

    public AssignmentInfo(UUID assignmentId, Card card, List<String> actions) {
        this.assignmentId = assignmentId;
        this.card = card;
        this.actions = actions;
    }

    public UUID getAssignmentId() {
        return assignmentId;
    }

    public Card getCard() {
        return card;
    }

    public List<String> getActions() {
        return actions;
    }
}
