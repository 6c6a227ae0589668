/*
 * Extends the task action collection with a workflow card and the services needed to act on it.
 * Helpers merge process variables into the card and push the card into the card cache. Other
 * helpers find the card role for a role code and user, and find the card's active assignment. That
 * search tries the workflow's assignment info first, then a query for an unfinished assignment.
 * removeStatusModified clears the modified flag on the current entity view. Almost every helper
 * reads the card field, so setCard must be called before them.
 */
package com.telsaria.mobile.web.ui.actions;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.app.cache.ObjectsCacheManagerService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.ui.abstractview.IModify;
import com.telsaria.thesis.core.app.TaskmanService;
import com.telsaria.thesis.core.app.UserSessionTools;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.app.WfUtils;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.global.AssignmentInfo;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractEntityActionCollection extends AbstractActionCollections {

    private static final String CARD_CACHE = "CardCache";
    private static final String ITEMS = "items";
    private static final String CANNOT_FIND_CURRENT_ASSIGNMENT = "Cannot find current assignment";

    /**
     * Services are fetched once, when each instance is constructed.
     */
    protected WfService wfService = AppBeans.get("workflow_WfService");
    protected TaskmanService taskmanService = AppBeans.get("taskman_TaskmanService");
    protected ObjectsCacheManagerService cacheManagerService = AppBeans.get("cuba_ObjectsCacheManagerService");

    /**
     * Not null-checked anywhere; the helpers below dereference it directly.
     */
    private Card card;

    public void setCard(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public void initActions(Button.ClickEvent event) {
        // Delegates unchanged, so the collection gets the same task-creation menu as its parent.
        super.initActions(event);
    }

    private void updateCache() {
        // Sends the card as the single element of the list under key items for cache CardCache.
        cacheManagerService.updateCache(CARD_CACHE, Collections.singletonMap(ITEMS,
                Collections.singletonList(card)));
    }

    private void setProcessVariables(List<String> keyNameList, Map<String, Object> currentParams) {
        // Starts from the card's current variables, so variables not named in keyNameList keep
        // their values.
        Map<String, Object> processVariables = wfService.getProcessVariables(card);
        for (String key : keyNameList)
            if (currentParams.get(key) != null) {
                Object value = currentParams.get(key);
                processVariables.put(key, value);
            }
        wfService.setProcessVariables(card, processVariables);
    }


    public CardRole getProcActor(String roleCode, User user) {
        List<CardRole> cardRoles = card.getRoles();
        for (CardRole cardRole : cardRoles) {
            // Roles with no user are skipped. The first role in list order that matches both user
            // and code wins, and null is returned when none does.
            if (cardRole.getUser() != null && cardRole.getUser().equals(user)
                    && cardRole.getCode().equals(roleCode)) {
                return cardRole;
            }
        }
        return null;
    }

    private Assignment findActiveAssignment(boolean isDoubleFinishAssignment) {
        Assignment assignment = null;
        AssignmentInfo assignmentInfo = wfService.getAssignmentInfo(card);
        // When the workflow reports an assignment for the card, it is loaded directly by id.
        if (assignmentInfo != null) {
            LoadContext ctx = new LoadContext(Assignment.class).setId(assignmentInfo.getAssignmentId());
            assignment = AppBeans.get(DataService.class).load(ctx);
        } else if (checkCurrentUserInitiatorAndTaskInStateInWorkAndAssigned() || isDoubleFinishAssignment) {
            LoadContext ctx = new LoadContext(Assignment.class);
            LoadContext.Query query = ctx.setQueryString("select a from wf$Assignment a where a.card.id = :card and a.finished is null");
            query.setParameter("card", card);
            assignment = AppBeans.get(DataService.class).load(ctx);
        }

        // Reached with null when neither branch applies or a load finds nothing, so callers always
        // get an assignment or an exception.
        if (assignment == null) {
            throw new RuntimeException(CANNOT_FIND_CURRENT_ASSIGNMENT);
        }
        return assignment;
    }

    private boolean checkCurrentUserInitiatorAndTaskInStateInWorkAndAssigned() {
        UserSessionTools userSessionTools = (UserSessionTools) AppBeans.get("thesis_UserSessionTools");
        // Both conditions must hold: the user has the 10-Initiator role on this card and the card
        // is in one of the two states.
        return userSessionTools.isCurrentUserInProcRole(card, "10-Initiator") &&
                WfUtils.isCardInStateList(card, new String[]{"InWork", "Assigned"});
    }

    protected void removeStatusModified() {
        Component currentView = managerMediator.getCurrentView("EntityManager");
        // Views that do not implement IModify are left untouched.
        if (currentView instanceof IModify) {
            ((IModify) currentView).setModified(false);
        }
    }

}
