/*
 * Stand-in (stubs/) for the platform's UserSessionTools: role checks of the current (or
 * substituted) user.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;

public interface UserSessionTools {

    String NAME = "thesis_UserSessionTools";

    /** The user has the security role of this name. */
    boolean isCurrentUserInRole(String roleName);

    /** The user holds the process role of this code on the card. */
    boolean isCurrentUserInProcRole(Card card, String procRoleCode);

    boolean isCurrentUserAdministrator();

    /** The user created the task or is its initiator. */
    boolean isCurrentUserTaskCreatorOrInitiator(Task task);
}
