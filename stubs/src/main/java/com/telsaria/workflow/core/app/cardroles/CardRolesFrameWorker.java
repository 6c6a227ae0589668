/*
 * Stand-in (stubs/) for the platform's CardRolesFrameWorker: ordering and checking the card roles
 * edited before a workflow action.
 */
package com.telsaria.workflow.core.app.cardroles;

import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface CardRolesFrameWorker {

    String NAME = "workflow_CardRolesFrameWorker";

    /** Gives the new role the sort order after the existing roles of its process role. */
    void assignNextSortOrder(CardRole cardRole, Collection<CardRole> existingRoles);

    /**
     * Names of the required roles (codes in requiredRoles, and the extra process roles) that no
     * card role fills with a user; empty when all are filled.
     */
    Set<String> getEmptyRolesNames(Card card, Collection<CardRole> cardRoles, String requiredRoles,
                                   List<ProcRole> extraRequiredRoles);

    /** Renumbers the sort orders of the roles of the given process roles. */
    void normalizeSortOrders(Proc proc, Boolean combinedStagesEnabled, Set<ProcRole> procRoles,
                             Collection<CardRole> cardRoles);
}
