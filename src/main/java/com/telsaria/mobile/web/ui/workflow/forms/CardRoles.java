/*
 * Keeps the card roles a transition form edits in step with their on-screen rows. init lists the
 * card's visible roles, then gives each required proc role of the card's process a row, creating
 * unsaved roles where the card lacks one. Adding a role picks a proc role, then a user, through
 * lookups opened via Navigation. selectedCardRoleUi and newCardRole carry the pending edit between
 * those lookups. Callers read the outcome through getRolesToCommit and getRolesToRemove.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.security.entity.Role;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.ui.components.CardRoleUi;
import com.telsaria.mobile.web.ui.workflow.base.Lookup;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;
import com.telsaria.workflow.core.app.cardroles.CardRolesFrameWorker;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class CardRoles implements CardRolesUi.Listener {
    protected CardRolesUi cardRolesUi;
    /**
     * Two-way map between row widgets and their roles; a role can be bound to one row only.
     */
    protected HashBiMap<CardRoleUi, CardRole> cardRolesUis = HashBiMap.create();
    /**
     * Roles whose rows were removed, kept for the caller to delete.
     */
    protected HashSet<CardRole> rolesToRemove = new HashSet<CardRole>();

    /**
     * Row whose role or user is being changed; null means a user choice belongs to the add flow.
     */
    protected CardRoleUi selectedCardRoleUi;
    /**
     * Role built in the add flow before its proc role and user are chosen; cleared once it gets a
     * row or the flow is abandoned.
     */
    protected CardRole newCardRole;
    /**
     * Last role added by the add flow; lets later user choices add more users to the same
     * multi-user proc role.
     */
    protected CardRole lastCardRole;

    protected Card card;

    private String requiredRoles;
    private DataService ds = AppBeans.get(DataService.class);
    protected CardRolesFrameWorker cardRolesFrameWorker = AppBeans.get("workflow_CardRolesFrameWorker");

    private TransitionForm transitionForm;

    protected String visibleRoles;

    public CardRoles(CardRolesUi cardRolesUi, TransitionForm transitionForm) {
        this.cardRolesUi = cardRolesUi;
        this.transitionForm = transitionForm;
    }

    /**
     * params must hold a non-null card, since its roles are read at once.
     */
    protected void init(Map<String, Object> params) {
        card = (Card) params.get("card");
        this.requiredRoles = (String) params.get("requiredRoles");

        List<CardRole> roles = card.getRoles();

        visibleRoles = (String) params.get("visibleRoles");
        Set<String> visibleRolesSet = new HashSet<String>();
        if (StringUtils.isNotBlank(visibleRoles)) {
            // Commas with any whitespace around them separate codes, so "A , B" gives {A, B}.
            visibleRolesSet = Sets.newHashSet(visibleRoles.split("\\s*,\\s*"));
        }

        // Only the string "true", in any case, gives true; a missing value counts as false.
        Boolean cardRolesVisible = Boolean.valueOf((String) params.get("cardRolesVisible"));

        // When false, the card's roles are not listed and the UI gets no listener, but required
        // roles below are still added.
        if (cardRolesVisible) {
            cardRolesUi.init(this);

            for (CardRole cr : roles) {
                // Listed only if the proc role is not flagged invisible (null counts as visible),
                // belongs to the card's process, and passes any visible-roles filter.
                if (BooleanUtils.isNotTrue(cr.getProcRole().getInvisible()) && cr.getProcRole().getProc().equals(card.getProc())) {
                    if (visibleRolesSet.isEmpty() || visibleRolesSet.contains(cr.getCode())) {
                        cardRolesUis.put(cardRolesUi.add(cr), cr);
                    }
                }
            }
        }
        createRequiredRoles();
    }

    protected void createRequiredRoles() {
        // Pipes separate too, so "A|B, C" gives A, B, C in order, repeats dropped.
        Set<String> requiredRolesCodes = getRequiredRolesCodes(true);
        List<ProcRole> requiredProcRoles = loadRolesByCodes(ImmutableMap.<String, Object>builder()
                .put("requiredRoles", requiredRolesCodes)
                .put("proc", card.getProc())
                .build());

        boolean exists = false;
        // Для всех необходимых ролей необходимо проверить наличие ролей в форме и при их отсутствии создать
        // A required role the card holds but the form hides or filters out is taken into the form.
        for (ProcRole procRole : requiredProcRoles) {
            for (CardRole cardRole : card.getRoles()) {
                // The first card role with this proc role decides; it gets a row unless it has
                // one.
                if (procRole.equals(cardRole.getProcRole())) {
                    if (!cardRolesUis.containsValue(cardRole))
                        cardRolesUis.put(cardRolesUi.add(cardRole), cardRole);
                    exists = true;
                    break;
                }
            }
            // No card role uses this proc role, so a new one is ordered after the roles already on
            // the form.
            if (!exists) {
                CardRole cardRole = AppBeans.get(Metadata.class).create(CardRole.class);
                cardRole.setProcRole(procRole);
                cardRole.setCode(procRole.getCode());
                cardRole.setCard(card);
                cardRolesFrameWorker.assignNextSortOrder(cardRole, cardRolesUis.values());
                cardRolesUis.put(cardRolesUi.add(cardRole), cardRole);
            } else {
                exists = false;
            }
        }
    }

    /**
     * Loads the process's visible proc roles with the given codes, sorted by name.
     */
    protected List<ProcRole> loadRolesByCodes(Map<String, Object> params) {
        final String SELECT_WF_PROC_ROLE =
                "select pr from wf$ProcRole pr where pr.proc.id = :proc and pr.code in (:requiredRoles) and (pr.invisible is null or pr.invisible = false) order by pr.name";
        LoadContext ctx = new LoadContext(AppBeans.get(Metadata.class).getExtendedEntities().getEffectiveClass(ProcRole.class));
        ctx.setView("browse");
        ctx.setQueryString(SELECT_WF_PROC_ROLE).setParameters(params);
        return ds.loadList(ctx);
    }

    @Override
    public void onCardRoleRemove(CardRoleUi cardRoleView) {
        // Remaining roles are renumbered and the form is notified after the row goes.
        CardRole cardRole = cardRolesUis.remove(cardRoleView);
        cardRolesUi.remove(cardRoleView);
        rolesToRemove.add(cardRole);
        normalizeSortOrders(card.getProc(), cardRolesUis.values());
        transitionForm.onCardRolesChange();
    }

    @Override
    public void onCardRoleAdd() {
        // Lives only in memory until a user is chosen; backing out of the proc-role lookup leaves
        // it pending.
        newCardRole = AppBeans.get(Metadata.class).create(CardRole.class);
        newCardRole.setCard(card);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ProcRoleLookup.PARAM_PROC, card.getProc());
        params.put(ProcRoleLookup.PARAM_PROC_ROLES_TO_EXCLUDE, getRoleToExcludeFromLookup());
        params.put(ProcRoleLookup.PARAM_VISIBLE_ROLES, visibleRoles);
        Navigation.getInstance().openLookup("procRole.lookup",
                params,
                new Lookup.Listener<ProcRole>() {
                    @Override
                    public void onSelect(ProcRole selected) {
                        onProcRoleSelect(selected);
                    }

                    @Override
                    public void onBackAction() {
                    }
                });
    }

    protected List<ProcRole> getRoleToExcludeFromLookup() {
        List<ProcRole> list = new ArrayList<ProcRole>();
        for (CardRole cardRole : cardRolesUis.values()) {
            if (excludeRoleFromLookup(cardRole)) {
                list.add(cardRole.getProcRole());
            }
        }
        return list;
    }

    protected boolean excludeRoleFromLookup(CardRole cardRole) {
        // Single-user proc roles already on the form, and code 20-Executor always, cannot be
        // picked again.
        return !cardRole.getProcRole().getMultiUser() || "20-Executor".equals(cardRole.getCode());
    }

    @Override
    public void onUserChange(CardRoleUi cardRoleView) {
        selectedCardRoleUi = cardRoleView;
        CardRole cardRole = cardRolesUis.get(cardRoleView);
        Map<String, Object> params = new HashMap<String, Object>();
        if (cardRole != null) {
            // Limits the user lookup to the security role of this row's proc role.
            params.put("role", cardRole.getProcRole().getRole());
        }
        openUserLookup(params);
    }

    public void onProcRoleSelect(ProcRole procRole) {
        // A selected row changes its existing role's proc role; otherwise the proc role goes to
        // the pending new role.
        if (selectedCardRoleUi != null) {
            CardRole cardRole = cardRolesUis.get(selectedCardRoleUi);
            if (cardRole != null) {
                cardRole.setProcRole(procRole);
                cardRole.setCode(procRole.getCode());
            }
            selectedCardRoleUi.setRoleLabel(procRole);
            // Cleared before the user lookup opens, so the later user choice is not written into
            // this row.
            this.selectedCardRoleUi = null;
            normalizeSortOrders(card.getProc(), cardRolesUis.values());
        } else {
            newCardRole.setProcRole(procRole);
            newCardRole.setCode(procRole.getCode());
            // Ordered against the roles already on the form, before the new role gets its row.
            cardRolesFrameWorker.assignNextSortOrder(newCardRole, cardRolesUis.values());
        }

        Role role = procRole.getRole();
        Map<String, Object> userLookupParams = new HashMap<String, Object>();
        userLookupParams.put("role", role);
        openUserLookup(userLookupParams);
    }

    protected void openUserLookup(Map<String, Object> params) {
        Navigation.getInstance().openLookup("user.lookup",
                params,
                new Lookup.Listener<User>() {
                    @Override
                    public void onSelect(User selected) {
                        onUserSelect(selected);
                        transitionForm.onCardRolesChange();
                    }

                    @Override
                    public void onBackAction() {
                        // Backing out abandons both pending edits; lastCardRole is kept.
                        selectedCardRoleUi = null;
                        newCardRole = null;
                    }
                });
    }

    /**
     * Tried in order: a pending row gets the user; else a pending new role gets the user, its own
     * row and becomes lastCardRole; else a non-null user of a multi-user last role gets a copy of
     * that role.
     */
    public void onUserSelect(User user) {
        if (selectedCardRoleUi != null) {
            CardRole cardRole = cardRolesUis.get(selectedCardRoleUi);
            if (cardRole != null) {
                cardRole.setUser(user);
            }
            selectedCardRoleUi.setUserButton(user);
            selectedCardRoleUi = null;
            newCardRole = null;
        } else if (newCardRole != null) {
            newCardRole.setUser(user);
            cardRolesUis.put(cardRolesUi.add(newCardRole), newCardRole);
            lastCardRole = newCardRole;
            newCardRole = null;
        } else if (lastCardRole != null && user != null) {
            if (!lastCardRole.getProcRole().getMultiUser()) return; // Don't duplicate single-user role

            CardRole newCardRole = AppBeans.get(Metadata.class).create(CardRole.class);
            newCardRole.setCard(card);
            newCardRole.setUser(user);
            newCardRole.setProcRole(lastCardRole.getProcRole());
            newCardRole.setCode(lastCardRole.getCode());
            cardRolesFrameWorker.assignNextSortOrder(newCardRole, cardRolesUis.values());
            cardRolesUis.put(cardRolesUi.add(newCardRole), newCardRole);
        }
    }

    public Set<String> getEmptyRolesNames() {
        return cardRolesFrameWorker.getEmptyRolesNames(card, cardRolesUis.values(), requiredRoles, Collections.<ProcRole>emptyList());
    }

    private Set<String> getRequiredRolesCodes(boolean all) {
        if (StringUtils.isNotEmpty(requiredRoles)) {
            // With all false only commas separate, so "A|B" stays one entry.
            String[] s = requiredRoles.split(all ? "\\s*[,|]\\s*" : "\\s*,\\s*");
            return new LinkedHashSet<String>(Arrays.asList(s));
        } else
            return Collections.emptySet();
    }

    public Set<CardRole> getRolesToCommit() {
        // Live view of the map's values, so later edits show through.
        return cardRolesUis.values();
    }

    public Set<CardRole> getRolesToRemove() {
        return rolesToRemove;
    }

    public void onClose() {
        selectedCardRoleUi = null;
        newCardRole = null;
    }

    protected void normalizeSortOrders(Proc currentProcess, Collection<CardRole> cardRoles) {
        // Distinct proc roles, handed over with the process's combined-stages flag.
        Set<ProcRole> procRoles = new HashSet<ProcRole>();
        for (CardRole cardRole : cardRoles) {
            procRoles.add(cardRole.getProcRole());
        }
        cardRolesFrameWorker.normalizeSortOrders(currentProcess, currentProcess.getCombinedStagesEnabled(), procRoles, cardRoles);
    }

    public Set<CardRole> getCardRoles() {
        return cardRolesUis.values();
    }
}
