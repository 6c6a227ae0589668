/*
 * Transition form for tasks that lets the user choose the start task type when a task has more
 * than one executor role. init and onCardRolesChange keep the executor list in step with the roles
 * and show or hide the start-type checkbox. With several executors, onCommit stores the chosen
 * type through the task service and reloads the task. It then either builds a task group and
 * starts its process, or saves the roles with the comment, before the base commit. With one
 * executor or none it defers to TransitionForm.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.google.common.collect.ImmutableList;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.thesis.core.app.TaskmanService;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TaskGroup;
import com.telsaria.thesis.core.entity.TaskGroupTask;
import com.telsaria.thesis.core.enums.StartTaskType;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskTransitionForm extends TransitionForm {
    /**
     * Roles with the executor code, refilled by every getTaskExecutors call; its size decides
     * which commit path runs.
     */
    protected List<CardRole> taskExecutors;

    public TaskTransitionForm(TransitionFormUi view) {
        super(view);
    }

    @Override
    public void init(Map<String, Object> params) {
        super.init(params);

        // The card in params must be a Task, or this cast fails.
        card = (Task) params.get("card");
        Task task = (Task) card;

        // Fill taskExecutor data
        boolean checked = (task.getStartTaskType().getId() != 0);
        // Has to be created before getTaskExecutors, which clears it.
        taskExecutors = new ArrayList<>();
        Set<CardRole> cardRoles = new HashSet<>(card.getRoles());
        Set<CardRole>  executors = getTaskExecutors(cardRoles);

        // The start task type can be chosen only for more than 1 executor
        if (executors.size() > 1) {
            ((TaskTransitionFormUi)ui).setStartTaskTypeVisible(true, checked);
        }
    }

    @Override
    protected void onCardRolesChange() {
        // Executor roles may have changed, update view
        Set<CardRole> taskExecutors = getTaskExecutors(cardRoles.getCardRoles());

        if (taskExecutors.size() > 1) {
            Task task = (Task) card;
            // The checkbox starts checked when the current type's id is non-zero, mirroring the
            // 1/0 mapping in onCommit; this only takes effect when the checkbox is first built.
            boolean checked = (task.getStartTaskType().getId() != 0);
            ((TaskTransitionFormUi)ui).setStartTaskTypeVisible(true, checked);
        } else {
            ((TaskTransitionFormUi)ui).setStartTaskTypeVisible(false, false);
        }
    }

    /**
     * Keeps roles whose code is exactly "20-Executor" and fills both the returned set and the
     * taskExecutors field.
     */
    protected Set<CardRole> getTaskExecutors(Set<CardRole> cardRoles) {
        Set<CardRole> executors = new HashSet<>();
        taskExecutors.clear();
        for (CardRole cardRole : cardRoles) {
            if ("20-Executor".equals(cardRole.getCode())) {
                executors.add(cardRole);
                taskExecutors.add(cardRole);
            }
        }
        return executors;
    }

    public void onCommit() {
        if (validate()) {
            // With more than one executor, setStartTaskTypeVisible has already built the checkbox,
            // so reading it works; ui must be a TaskTransitionFormUiImpl for the cast.
            if (taskExecutors.size() > 1) {
                Task task = (Task) card;

                // Checked maps to id 1 and unchecked to id 0, which StartTaskType.fromId turns
                // back into a start type.
                int taskForOneExecutor  = ((TaskTransitionFormUiImpl) ui).isTaskForOneExecutor() ? 1 : 0;
                TaskmanService taskmanService = (TaskmanService) AppBeans.get("taskman_TaskmanService");
                taskmanService.changeStartTaskType(task, StartTaskType.fromId(taskForOneExecutor));

                // Reload the task with the edit view after the start task type change
                task = reloadCardWithEditView(card);
                // Read from the reloaded task so it can be copied onto each group task below.
                Boolean accessToParentCard = task.getParentCardAccess();

                ArrayList<CardRole> roles = new ArrayList<CardRole>(cardRoles.getCardRoles());

                if (task.getStartTaskType() == StartTaskType.MANY_TASKS) {
                    commitTaskAndRoles(task, roles);

                    TaskGroup taskGroup = taskmanService.createTaskGroupWithTasks(task, roles);
                    Map<String, Object> params = new HashMap<>();
                    // Here the comment is passed only when it is non-null, whereas the else branch
                    // stores it even when it is null.
                    if (getComment() != null)
                        params.put("startProcessComment", getComment());

                    taskmanService.startTaskProcess(taskGroup, Collections.singletonList(task), params);

                    // Copy the parent card access of the task to the stored tasks of the group
                    List<Task> groupTasks = new ArrayList<>();
                    for (TaskGroupTask tgt : taskGroup.getTaskGroupTasks()) {
                        // Each group task is reloaded with the edit view before its access flag is
                        // set, and all of them are committed in one context.
                        Task groupTask = reloadCardWithEditView(tgt.getTask());
                        groupTask.setParentCardAccess(accessToParentCard);
                        groupTasks.add(groupTask);
                    }
                    AppBeans.get(DataService.class).commit(new CommitContext(groupTasks));

                    if (card.getInitialProcessVariables() == null) {
                        // The map is created only when the card has none, so existing variables
                        // are kept.
                        card.setInitialProcessVariables(new HashMap<String, Object>(1));
                    }

                    // Pass the task group id to the process
                    card.getInitialProcessVariables().put("taskGroupId", taskGroup.getId());
                } else {
                    if (card.getInitialProcessVariables() == null) {
                        card.setInitialProcessVariables(new HashMap<String, Object>(1));
                    }
                    card.getInitialProcessVariables().put("startProcessComment", getComment());
                    
                    commitCardRoles(roles);
                }

                // Both branches end with the base commit and closing the window; super.onCommit is
                // not used on this path.
                super.commit();
                ui.closeForm();    
            } else {
                super.onCommit();
            }
        }
    }

    protected void commitTaskAndRoles(Task task, List<CardRole> cardRoles) {
        CommitContext context = new CommitContext(ImmutableList.builder().add(task).addAll(cardRoles).build());

        // Roles listed by cardRoles.getRolesToRemove are deleted in the same commit.
        context.setRemoveInstances(this.cardRoles.getRolesToRemove());
        DataService ds = AppBeans.get(DataService.class);
        ds.commit(context);
    }

    protected void commitCardRoles(List<CardRole> cardRoles) {
        CommitContext context = new CommitContext(ImmutableList.builder().addAll(cardRoles).build());

        context.setRemoveInstances(this.cardRoles.getRolesToRemove());

        DataService ds = AppBeans.get(DataService.class);
        ds.commit(context);
    }

    /**
     * Reloads with the edit view and casts the result, so the entity must be a Task.
     */
    protected Task reloadCardWithEditView(Card cardReloading) {
        MobileDataSupplier dataSupplier = AppBeans.get(MobileDataSupplier.class);
        return (Task) dataSupplier.reload(cardReloading, "edit");
    }
}
