/*
 * Stand-in (stubs/) for the platform's CardRolesFrameWorker: a new card role comes after the roles
 * of the same process role; a required role is empty while no card role of it has a user.
 */
package com.telsaria.workflow.core.app.cardroles;

import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CardRolesFrameWorkerBean implements CardRolesFrameWorker {

    @Override
    public void assignNextSortOrder(CardRole cardRole, Collection<CardRole> existingRoles) {
        int highest = 0;
        for (CardRole existing : existingRoles) {
            if (existing.getCode() != null && existing.getCode().equals(cardRole.getCode()) && existing.getSortOrder() != null)
                highest = Math.max(highest, existing.getSortOrder());
        }
        cardRole.setSortOrder(highest + 1);
    }

    @Override
    public Set<String> getEmptyRolesNames(Card card, Collection<CardRole> cardRoles, String requiredRoles,
                                          List<ProcRole> extraRequiredRoles) {
        List<ProcRole> required = new ArrayList<>(extraRequiredRoles);
        if (requiredRoles != null && card.getProc() != null) {
            for (String code : requiredRoles.split(",")) {
                for (ProcRole procRole : card.getProc().getRoles()) {
                    if (procRole.getCode().equals(code.trim()))
                        required.add(procRole);
                }
            }
        }
        Set<String> empty = new LinkedHashSet<>();
        for (ProcRole procRole : required) {
            boolean filled = false;
            for (CardRole cardRole : cardRoles) {
                if (procRole.getCode().equals(cardRole.getCode()) && cardRole.getUser() != null)
                    filled = true;
            }
            if (!filled)
                empty.add(procRole.getName());
        }
        return empty;
    }

    /** Numbers the card roles of each process role 1, 2, ... in their present order. */
    @Override
    public void normalizeSortOrders(Proc proc, Boolean combinedStagesEnabled, Set<ProcRole> procRoles,
                                    Collection<CardRole> cardRoles) {
        for (ProcRole procRole : procRoles) {
            List<CardRole> roles = new ArrayList<>();
            for (CardRole cardRole : cardRoles) {
                if (procRole.getCode().equals(cardRole.getCode()))
                    roles.add(cardRole);
            }
            roles.sort(Comparator.comparing(r -> r.getSortOrder() == null ? Integer.MAX_VALUE : r.getSortOrder()));
            for (int i = 0; i < roles.size(); i++)
                roles.get(i).setSortOrder(i + 1);
        }
    }
}
