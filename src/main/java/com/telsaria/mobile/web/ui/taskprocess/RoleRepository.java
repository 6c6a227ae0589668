/*
 * Collects the process roles of a card's process that apply to that kind of card. The roles come
 * from the card's process, or from a query by process id when the process holds no role list. Only
 * roles whose code is in the list for a Task or for a Doc are added to the inherited dataSource;
 * cards of any other type add nothing.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.mobile.web.repository.AbstractRepository;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RoleRepository extends AbstractRepository {
    private static final String SELECT_WF_PROC_ROLE = "select pr from wf$ProcRole pr where pr.proc.id = :proc";
    private static final String PROC_PARAMETER = "proc";

    /**
     * Role codes allowed for Task cards; docCodeList below holds the ones allowed for Doc cards.
     */
    private List<String> taskCodeList = Arrays.asList("Administrators", "10-Initiator", "20-Executor", "30-Controller", "90-Observer");
    private List<String> docCodeList = Arrays.asList("Administrators", "Endorsement", "Initiator", "Approver");

    @Override
    public void load(Map<String, Object> param) {
        // Expects a Card under currentTask; a missing card or process throws.
        Card currentTask = (Card) param.get("currentTask");

        List<ProcRole> procRoles = currentTask.getProc().getRoles();
        // A null list from the process triggers a query for all ProcRole rows of that process,
        // loaded with the _local view.
        if (procRoles == null) {
            LoadContext ctx = new LoadContext(ProcRole.class);

            LoadContext.Query query = ctx.setQueryString(SELECT_WF_PROC_ROLE);
            ctx.setView("_local");
            query.setParameter(PROC_PARAMETER, currentTask.getProc());

            procRoles = AppBeans.get(DataService.class).loadList(ctx);
        }

        // Task is checked before Doc, so a card that is both is filtered by the task codes.
        if (currentTask instanceof Task) {
            for (ProcRole procRole : procRoles) {
                if (taskCodeList.contains(procRole.getCode())) dataSource.add(procRole);
            }
        } else if (currentTask instanceof Doc) {
            for (ProcRole procRole : procRoles) {
                if (docCodeList.contains(procRole.getCode())) dataSource.add(procRole);
            }
        }
    }
}
