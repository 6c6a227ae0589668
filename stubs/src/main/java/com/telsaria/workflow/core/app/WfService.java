/*
 * Stand-in (stubs/) for the platform's WfService: the workflow engine as the client sees it
 * (assignments of the current user, start/finish/cancel, notifications, process variables).
 */
package com.telsaria.workflow.core.app;

import com.telsaria.cuba.security.entity.User;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.global.AssignmentInfo;

import javax.annotation.Nullable;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public interface WfService {

    String NAME = "workflow_WfService";

    /** The current user's open assignments on the card and its sub-process cards, with their action ids. */
    @Nullable
    Set<AssignmentInfo> getAssignmentInfos(Card card);

    /** The current user's open assignment on the card, or null. */
    @Nullable
    AssignmentInfo getAssignmentInfo(Card card);

    /** Starts the card's process with its initial process variables. */
    void startProcess(Card card);

    /** Completes the assignment with the outcome (the action id after its last dot) and the comment. */
    void finishAssignment(UUID assignmentId, String outcome, String comment, @Nullable Card subProcCard);

    /** Cancels the card's running process. */
    void cancelProcess(Card card);

    /** Deletes a sub-process card that was created for an action that was then abandoned. */
    void removeSubProcCard(Card card);

    /** Deletes the user's notifications about the card. */
    void deleteNotifications(Card card, User user);

    /** The card's process variables, as a map the caller may change and write back. */
    Map<String, Object> getProcessVariables(Card card);

    /** Stores the given process variables of the card (others are kept). */
    void setProcessVariables(Card card, Map<String, Object> variables);
}
