/*
 * Shows the people holding each of a card's process roles, grouped first by process and then by
 * role name. setParams must run first: it takes the card from the reloadTask parameter, caches the
 * card's roles and then calls initView. initView picks the processes and calls init once for each.
 * Each init call appends one group to the shared layout, and this class never clears that layout
 * between calls.
 */
package com.telsaria.mobile.web.ui.role;

import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardProc;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RoleView extends AbstractNavigationView {

    private static final String ROLES = "roles";
    private static final String ROLES_CAPTION = "roles";
    private static final String ROLE_SMARTPHONE_ADD_STYLE = "role-smartphone";

    private CssLayout layout = new CssLayout();
    private Card currentCard;
    /**
     * Roles of currentCard, read once in setParams; init filters this list for each process, so it
     * must be set before initView runs.
     */
    List<CardRole> currentCardRoles;

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        setContent(layout);
        // The parameter must hold a Card under reloadTask, because both the cast and the getRoles
        // call below rely on it.
        currentCard = (Card) param.get("reloadTask");
        layout.addStyleName(ROLE_SMARTPHONE_ADD_STYLE);
        currentCardRoles = currentCard.getRoles();
        setCaption(getMessage(ROLES_CAPTION));
        initView(param);
    }

    @Override
    public void initView(TransactionParameters param) {
        // A Task contributes only its own proc, and nothing is shown when that proc is null. Any
        // other card shows one group per attached CardProc, and none when the list is null or
        // empty.
        if (currentCard instanceof Task) {
            Proc currentProc = currentCard.getProc();
            if (currentProc != null) {
                init(currentProc);
            }
        } else {
            List<CardProc> currentCardProcs = currentCard.getProcs();
            if (currentCardProcs != null && !currentCardProcs.isEmpty()) {
                for (CardProc currentCardProc : currentCardProcs) {
                    Proc proc = currentCardProc.getProc();
                    init(proc);
                }
            }
        }
    }

    /**
     * Builds one group captioned with the process name and fills it with one subgroup per role
     * name.
     */
    private void init(Proc currentProc) {
        VerticalComponentGroup roleViewVerticalComponentGroup = new VerticalComponentGroup(currentProc.getName());
        roleViewVerticalComponentGroup.setSizeUndefined();
        UUID currentProcId = currentProc.getId();

        layout.addComponent(roleViewVerticalComponentGroup);

        // Keyed by role name and local to this process, so the same role name in two processes
        // yields two subgroups. Example: two card roles of this process both named Approver give
        // one Approver subgroup holding two labels, in list order.
        Map<String, VerticalComponentGroup> roleMap = new HashMap<>();

        for (CardRole cardRole : currentCardRoles) {
            ProcRole procRole = cardRole.getProcRole();
            String procRoleName = procRole.getName();
            String code = cardRole.getCode();
            UUID uuidCardRoleProc = procRole.getProc().getId();
            // Only roles whose ProcRole belongs to this process count, matched by id. Roles whose
            // code is in the RoleHelper exclusion list are skipped.
            if (uuidCardRoleProc.equals(currentProcId) &&
                    !RoleHelper.isExcludeRoleCodes(code)) {
                String cardRoleUserName;
                User cardRoleUser = cardRole.getUser();
                if (cardRoleUser != null) {
                    cardRoleUserName = cardRoleUser.getInstanceName();
                } else {
                    // A role with no user still gets a label, which shows the userIsNotSet
                    // message.
                    cardRoleUserName = getMessage("userIsNotSet");
                }
                Label label = new Label(cardRoleUserName);
                if (roleMap.containsKey(procRoleName)) {
                    VerticalComponentGroup roleVerticalComponentGroup = roleMap.get(procRoleName);
                    roleVerticalComponentGroup.addComponent(label);
                } else {
                    VerticalComponentGroup roleVerticalComponentGroup = new VerticalComponentGroup(procRoleName);
                    roleVerticalComponentGroup.addStyleName(ROLES);
                    roleVerticalComponentGroup.addComponent(label);
                    roleMap.put(procRoleName, roleVerticalComponentGroup);

                    // A new subgroup is attached the first time its name is met, so subgroups
                    // appear in order of first appearance in the role list.
                    roleViewVerticalComponentGroup.addComponent(roleVerticalComponentGroup);
                }
            }
        }
    }

}
