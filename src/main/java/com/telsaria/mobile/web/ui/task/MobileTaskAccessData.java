/*
 * Decides what the current user may do with a task in the mobile UI: which fields are read-only,
 * whether roles may be edited, and whether the task may be saved or deleted. It also sets how form
 * components are shown. The static checks combine the task's workflow state, whether it is still
 * unsaved, whether it has a process id, and whether the session user is an administrator or the
 * task's creator or initiator. The instance methods add to the parent's action list and apply each
 * field's visible, required and signed flags, as found by findField.
 */
package com.telsaria.mobile.web.ui.task;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.PersistenceHelper;
import com.telsaria.mobile.web.ui.MobileCardAccessData;
import com.telsaria.thesis.core.app.UserSessionTools;
import com.telsaria.thesis.core.entity.FieldInfo;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.gui.processaction.task.TaskAccessData;
import com.telsaria.workflow.core.app.WfUtils;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractField;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MobileTaskAccessData<T extends Task> extends TaskAccessData<T> implements MobileCardAccessData {

    /**
     * Fetched once when the class is initialised and shared by every static check, so the bean
     * registry must be ready before this class is first used.
     */
    protected static final UserSessionTools userSessionTools = AppBeans.get("thesis_UserSessionTools");

    private static final String FINISHED_STATE = "Finished";

    /**
     * Returned whole by getReadOnlyField when check refuses editing.
     */
    public static List<String> FIELD_NAMES = Arrays.asList(
        "taskName", "finishDatePlan", "finishDateTimePlan", "priority", "taskType", "parentCard",
        "reassignEnabled", "refuseEnabled", "confirmRequired",
        "fullDescr", "duration", "timeUnit", "organization");

    public MobileTaskAccessData(Map<String, Object> params) {
        super(params);
    }

    /**
     * Returns the immutable empty list when check allows editing. Otherwise it returns a fresh
     * copy of every name in FIELD_NAMES, so callers may change that result without touching the
     * shared list.
     */
    public static List<String> getReadOnlyField(Task task) {
        List<String> names = new LinkedList<String>(FIELD_NAMES);
        if (check(task)) {
            return Collections.emptyList();
        }
        return names;
    }


    /**
     * Gives the same answer as canSave, since both delegate to checkRole.
     */
    public static boolean isEditRoles(Task task) {
        return checkRole(task);

    }

    public static boolean canSave(Task task) {
        return checkRole(task);
    }

    private static boolean checkTask(Task task) {
        return (isCurrentUserAdminOrCreatorOrInit(task)
            || PersistenceHelper.isNew(task)) && isFinish(task);
    }

    private static boolean isCurrentUserAdminOrCreatorOrInit(Task task) {
        return userSessionTools.isCurrentUserAdministrator() ||
            (userSessionTools.isCurrentUserTaskCreatorOrInitiator(task)
                && task.getJbpmProcessId() == null);
    }

    /**
     * Canceled counts as finished here, so a canceled task is refused by every check that uses
     * this method.
     */
    public static boolean isFinish(Task task) {
        return WfUtils.isCardInStateList(task, new String[]{"Canceled", "FinishedByInitiator", "Finished"});
    }

    public static boolean isFinishedByInitiator(Task task) {
        return WfUtils.isCardInStateList(task, new String[]{"FinishedByInitiator"});
    }

    /**
     * For example, an administrator on a saved task with no process id gets true. With a process
     * id the check falls through to the new-and-no-process test, which is false for a saved task.
     * A non-administrator passes only for an unsaved task without a process.
     */
    private static boolean checkRole(Task task) {
        if (isFinish(task)) {
            return false;
        }
        if (isAdmin()) {
            if (isProcessNull(task))
                return true;
        }
        return isCurrentTaskIsNewAndProcessIsNull(task);
    }

    /**
     * The finished-state test runs first, so even an administrator cannot edit a finished task.
     * After the administrator and unsaved-task cases, the creator or initiator may still edit.
     */
    private static boolean check(Task task) {
        if (isFinish(task)) {
            return false;
        }
        if (isAdmin()) {
            return true;
        }
        if (isCurrentTaskIsNewAndProcessIsNull(task)) {
            return true;
        }
        return userSessionTools.isCurrentUserTaskCreatorOrInitiator(task);
    }

    public static boolean isAdmin() {
        return userSessionTools.isCurrentUserAdministrator();
    }

    public static boolean isCurrentTaskIsNewAndProcessIsNull(Task task) {
        return task.getJbpmProcessId() == null && PersistenceHelper.isNew(task);
    }

    private static boolean isProcessNull(Task task) {
        return task.getJbpmProcessId() == null;
    }

    /**
     * An unsaved task is never deletable, even by an administrator. An administrator may delete a
     * finished task or one that has a process. A creator or initiator may delete only when there
     * is no process and the task is not finished.
     */
    public static boolean canDelete(Task task) {
        if (PersistenceHelper.isNew(task))
            return false;
        if (isAdmin()) {
            return true;
        } else if (userSessionTools.isCurrentUserTaskCreatorOrInitiator(task)) {
            return task.getJbpmProcessId() == null && !isFinish(task);
        }
        return false;
    }

    @Override
    public List<String> getVisibleActions(Card card) {
        // The stop-observing action is added to the parent's list in place, so that list must be
        // mutable.
        List<String> visibleActions = super.getVisibleActions(card);
        if (getStopObservingButtonVisible()) {
            visibleActions.add("taskman.stopObserving");
        }
        return visibleActions;
    }

    public static boolean isNew(Card card) {
        return PersistenceHelper.isNew(card);
    }

    @Override
    public boolean accessToField(AbstractComponent component, String componentId) {
        // A field with no field info counts as visible.
        FieldInfo fieldInfo = findField(componentId);
        boolean visible = fieldInfo == null || fieldInfo.getVisible();
        component.setVisible(visible);
        return visible;
    }

    @Override
    public void accessToField(AbstractField component, String componentId) {
        FieldInfo fieldInfo = findField(componentId);
        // A hidden field is only hidden; required and signed flags are applied to a visible one.
        if (fieldInfo != null && !fieldInfo.getVisible()) {
            component.setVisible(false);
        } else if (fieldInfo != null) {
            if (fieldInfo.getRequired()) {
                component.setRequired(true);
            }
            if (fieldInfo.getSigned()) {
                component.setEnabled(false);
            }
        }
    }
}
