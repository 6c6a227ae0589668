/*
 * Declares a yes-or-no check of a card's roles against one process role, under the bean name NAME.
 */
package com.telsaria.mobile.web.service;

import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.ProcRole;

public interface MobileRoleRulesService {

    String NAME = "mobile_MobileRoleRulesService";

    boolean checkRoleRules(Card currentCard, ProcRole reloadCurrentProcRole);
}
