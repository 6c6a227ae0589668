/*
 * Lets the user pick one process role from a touch list and returns it to whoever opened the
 * lookup. init wires the UI listener, loads the roles of the given process, keeps those that match
 * an optional comma-separated list of codes and adds them to the UI. A tap navigates back first
 * and then calls the caller's Lookup.Listener.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.google.common.collect.Sets;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.mobile.web.ui.workflow.base.Lookup;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ProcRoleLookup implements Lookup {
    public static String PARAM_PROC = "proc";
    public static String PARAM_PROC_ROLES_TO_EXCLUDE = "procRolesToExclude";
    public static String PARAM_VISIBLE_ROLES = "visibleRoles";

    protected DataService ds = AppBeans.get(DataService.class);

    protected ProcRoleLookupUi procRoleLookupUi;
    protected Lookup.Listener lookupListener;

    public ProcRoleLookup(ProcRoleLookupUi procRoleLookupUi) {
        this.procRoleLookupUi = procRoleLookupUi;
    }

    @Override
    public void init(Map<String, Object> params) {
        // setLookupListener must run before any tap, because lookupListener is dereferenced on
        // every selection.
        procRoleLookupUi.init(new ProcRoleLookupUi.Listener() {
            @Override
            public void onProcRoleSelect(ProcRole procRole) {
                Navigation.getInstance().navigateBack();
                ProcRoleLookup.this.lookupListener.onSelect(procRole);
            }
        });

        String visibleRoles = (String) params.get(PARAM_VISIBLE_ROLES);
        HashSet<String> visibleRolesSet = new HashSet<>();
        // Spaces around each comma are dropped, so "A , B" yields {"A", "B"}; a blank or missing
        // string leaves the set empty, which means no filtering.
        if(StringUtils.isNotBlank(visibleRoles))
            visibleRolesSet = Sets.newHashSet(visibleRoles.split("\\s*,\\s*"));

        // Removed from the caller's own map so that only the query's parameters are bound.
        params.remove(PARAM_VISIBLE_ROLES);

        List<ProcRole> procRoles = loadRoles(params);
        boolean hasSomeRoles = false;
        for(ProcRole procRole: procRoles) {
            if(!visibleRolesSet.isEmpty() && !visibleRolesSet.contains(procRole.getCode()))
                continue;
            else
                procRoleLookupUi.add(procRole);
            hasSomeRoles = true;
        }

        // This only ever hides the group, and only when nothing was added.
        if(!hasSomeRoles)
            procRoleLookupUi.setRolesLayoutVisible(hasSomeRoles);
    }

    /**
     * Both proc and procRolesToExclude must be in params; roles flagged invisible are left out,
     * and the results come sorted by name.
     */
    protected List<ProcRole> loadRoles(Map<String, Object> params) {
        String SELECT_WF_PROC_ROLE = "select pr from wf$ProcRole pr " +
                "where pr.proc.id = :proc and pr.id not in (:procRolesToExclude) and (pr.invisible is null or pr.invisible = false) order by pr.name";
        LoadContext ctx = new LoadContext(AppBeans.get(Metadata.class).
                getExtendedEntities().getEffectiveClass(ProcRole.class));
        ctx.setView("browse");
        ctx.setQueryString(SELECT_WF_PROC_ROLE).setParameters(params);
        return ds.loadList(ctx);
    }

    @Override
    public void setLookupListener(Listener lookupListener) {
        this.lookupListener = lookupListener;
    }
}
