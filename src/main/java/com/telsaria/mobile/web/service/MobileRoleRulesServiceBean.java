/*
 * Answers that check by scanning the card's roles in list order and stopping at the first role
 * whose code equals the process role's code and is one of six listed codes. Codes 10-Initiator,
 * Initiator, 30-Controller and Approver give false, and 90-Observer gives true. 20-Executor gives
 * true only while that card role has no user. When no role matches this way, including when the
 * list is empty, the answer is true.
 */
package com.telsaria.mobile.web.service;

import com.telsaria.cuba.security.entity.User;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.List;

import org.springframework.stereotype.Service;

@Service(MobileRoleRulesService.NAME)
public class MobileRoleRulesServiceBean implements MobileRoleRulesService {

    @Override
    public boolean checkRoleRules(Card currentCard, ProcRole reloadCurrentProcRole) {
        return checkRoleExists(currentCard, reloadCurrentProcRole);
    }

    private boolean checkRoleExists(Card currentCard, ProcRole reloadCurrentProcRole) {
        List<CardRole> currentCardRoles = currentCard.getRoles();
        String currentProcRoleCode = reloadCurrentProcRole.getCode();
        // Example: a card role with code 20-Executor and a user set, checked against process role
        // code 20-Executor, gives false. A role whose code differs, or equals but is not listed,
        // such as 40-Other, is passed over. getRoles must not return null.
        for (CardRole cardRole : currentCardRoles) {
            String cardRoleCode = cardRole.getCode();
            if ("10-Initiator".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return false;
            } else if ("20-Executor".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                User cardRoleUser = cardRole.getUser();
                return cardRoleUser == null;
            } else if ("30-Controller".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return false;
            } else if ("90-Observer".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return true;
            } else if ("Initiator".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return false;
            } else if ("Approver".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return false;
            }
        }
        return true;
    }
}
