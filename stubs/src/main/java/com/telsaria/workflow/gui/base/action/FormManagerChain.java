/*
 * Stand-in (stubs/) for the platform's FormManagerChain: the forms a process definition gives a
 * workflow action (ProcessDefinition) are opened one after the other through the window manager;
 * when the last one is committed the handler goes on with the comment entered, when one is closed
 * without commit it is told so.
 */
package com.telsaria.workflow.gui.base.action;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.gui.WindowManager;
import com.telsaria.cuba.gui.WindowManagerProvider;
import com.telsaria.cuba.gui.components.Window;
import com.telsaria.cuba.gui.config.WindowConfig;
import com.telsaria.workflow.core.app.ProcessDefinition;
import com.telsaria.workflow.core.entity.Card;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FormManagerChain {

    /** Told the outcome of the "before" forms. */
    public interface Handler {

        /** The forms were committed (or there were none); comment is the comment entered. */
        void onSuccess(String comment);

        /** A form was cancelled. */
        void onFail();
    }

    private Card card;
    private final String actionId;
    private final List<ProcessDefinition.Form> forms;
    private UUID assignmentId;
    private Handler handler;
    private final Map<String, Object> commonParams = new HashMap<>();

    protected FormManagerChain(Card card, String actionId) {
        this.card = card;
        this.actionId = actionId;
        ProcessDefinition definition = card.getProc() == null ? null
                : ProcessDefinition.get(card.getProc().getJbpmProcessKey());
        forms = definition == null ? Collections.<ProcessDefinition.Form>emptyList() : definition.getForms(actionId);
        if (definition != null && definition.getStyle(actionId) != null)
            commonParams.put("style", definition.getStyle(actionId));
    }

    /** The chain of the action on the card; never null (an action without forms has an empty chain). */
    public static FormManagerChain getManagerChain(Card card, String actionId) {
        return new FormManagerChain(card, actionId);
    }

    /** Parameters that apply to the whole action, e.g. "style" ("wf-success", "wf-failure"). */
    public Map<String, Object> getCommonParams() {
        return commonParams;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setAssignmentId(UUID assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Shows the "before" forms one after another (comment is the initial comment), then calls
     * handler.onSuccess with the comment entered, or handler.onFail when one is cancelled.
     */
    public void doManagerBefore(String comment, Map<String, Object> params) {
        showForm(0, comment, params);
    }

    /** Shows the "after" forms: the process definitions give an action none. */
    public void doManagerAfter(Map<String, Object> params) {
    }

    /** Shows the "after" forms: the process definitions give an action none. */
    public void doManagerAfter() {
        doManagerAfter(new HashMap<String, Object>());
    }

    private void showForm(int index, String comment, Map<String, Object> params) {
        if (index == forms.size()) {
            handler.onSuccess(comment);
            return;
        }
        ProcessDefinition.Form form = forms.get(index);
        Map<String, Object> formParams = new HashMap<>(params);
        formParams.putAll(form.getParams());
        formParams.put("card", card);
        formParams.put("assignmentId", assignmentId);
        formParams.put("comment", comment);
        int dot = actionId.lastIndexOf('.');
        formParams.put("activity", dot < 0 ? actionId : actionId.substring(0, dot));
        if (dot >= 0)
            formParams.put("transition", actionId.substring(dot + 1));
        WindowManager windowManager = AppBeans.get(WindowManagerProvider.class).get();
        final Window window = windowManager.openWindow(AppBeans.get(WindowConfig.class).getWindowInfo(form.getScreenId()),
                WindowManager.OpenType.DIALOG, formParams);
        window.addListener(closeActionId -> {
            if (Window.COMMIT_ACTION_ID.equals(closeActionId)) {
                String entered = window instanceof WfForm ? ((WfForm) window).getComment() : null;
                showForm(index + 1, entered != null ? entered : comment, params);
            } else {
                handler.onFail();
            }
        });
    }
}
