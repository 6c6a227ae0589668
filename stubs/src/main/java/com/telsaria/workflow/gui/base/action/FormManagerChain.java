/*
 * Stand-in (stubs/) for the platform's FormManagerChain: runs the forms configured for a workflow
 * action (before and after it) and then tells its handler whether to go on.
 */
package com.telsaria.workflow.gui.base.action;

import com.telsaria.workflow.core.entity.Card;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FormManagerChain {

    /** Told the outcome of the "before" forms. */
    public interface Handler {

        /** The forms were committed (or there were none); comment is the comment entered. */
        void onSuccess(String comment);

        /** A form was cancelled. */
        void onFail();
    }

    private Card card;
    private final String actionId;
    private UUID assignmentId;
    private Handler handler;
    private final Map<String, Object> commonParams = new HashMap<>();

    protected FormManagerChain(Card card, String actionId) {
        this.card = card;
        this.actionId = actionId;
    }

    /** The chain of the action on the card; never null (an action without forms has an empty chain). */
    // Unfinished until the issue "Workflow actions and their forms".
    public static FormManagerChain getManagerChain(Card card, String actionId) {
        return new FormManagerChain(card, actionId);
    }

    /** Parameters that apply to the whole action, e.g. "style" ("wf-success", "wf-failure"). */
    public Map<String, Object> getCommonParams() {
        return commonParams;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setAssignmentId(UUID assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Shows the "before" forms one after another (comment is the initial comment), then calls
     * handler.onSuccess with the comment entered, or handler.onFail when one is cancelled.
     */
    // Unfinished until the issue "Workflow actions and their forms".
    public void doManagerBefore(String comment, Map<String, Object> params) {
        if (handler != null) {
            handler.onSuccess(comment);
        }
    }

    /** Shows the "after" forms. */
    // Unfinished until the issue "Workflow actions and their forms".
    public void doManagerAfter(Map<String, Object> params) {
    }

    /** Shows the "after" forms. */
    // Unfinished until the issue "Workflow actions and their forms".
    public void doManagerAfter() {
        doManagerAfter(new HashMap<String, Object>());
    }
}
