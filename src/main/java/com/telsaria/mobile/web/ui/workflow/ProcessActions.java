/*
 * Builds the list of workflow actions open to the current user on a card, shows each as a button
 * through a ProcessActionsUi, and runs the one that is clicked. init must be called first: it
 * stores the card, registers this object as the UI listener and fills the infos set that getInfo
 * and the action handlers read later. On a click, onAction commits the editor window (except for
 * cancel), reloads the card and gives a FormManagerChain a handler. The chain's before-managers
 * run first; on success the handler starts, finishes, cancels or saves, and then the
 * after-managers run.
 */
package com.telsaria.mobile.web.ui.workflow;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.ExtendedEntities;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.gui.AppConfig;
import com.telsaria.cuba.gui.WindowManagerProvider;
import com.telsaria.cuba.gui.components.IFrame;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.actions.AbstractEntityActionCollection;
import com.telsaria.mobile.web.ui.task.WfEditor;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.app.WfUtils;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.Proc;
import com.telsaria.workflow.core.global.AssignmentInfo;
import com.telsaria.workflow.gui.base.action.CardContext;
import com.telsaria.workflow.gui.base.action.FormManagerChain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ProcessActions extends AbstractEntityActionCollection implements ProcessActionsUi.Listener {

    /**
     * Process key for which only the first assignment's actions are offered, not the union over
     * all assignments.
     */
    public static final String TASK_MANAGEMENT = "TaskManagement";
    protected ProcessActionsUi ui;
    /**
     * Assignment infos for the card, filled by initActions when a process is running; it stays
     * null otherwise, and getInfo then finds nothing.
     */
    protected Set<AssignmentInfo> infos;
    protected WfEditor window;

    public ProcessActions(ProcessActionsUi ui, WfEditor window){
        this.ui = ui;
        this.window = window;
    }

    /**
     * Sets the card and the UI listener before building the actions, so a button can never be
     * clicked before a listener exists.
     */
    public void init(Card card, DefaultCardAccessData accessData) {
        setCard(card);

        ui.init(this);
        List<String> actions = initActions(accessData);
        for (String actionId : actions) {
            AssignmentInfo info = getInfo(actionId);

            FormManagerChain managerChain;
            // An action whose assignment belongs to another card takes that card's form chain, so
            // its style comes from the card that owns the assignment.
            if (info != null && info.getCard() != null && !card.equals(info.getCard())) {
                managerChain = FormManagerChain.getManagerChain(info.getCard(), actionId);
            } else {
                managerChain = FormManagerChain.getManagerChain(card, actionId);
            }

            // The chain's "style" parameter sets the button colour in the UI, and a missing style
            // gives the default colour.
            Object style = managerChain.getCommonParams().get("style");
            String actionCaption = getActionCaption(card, actionId);
            ui.addAction(actionId, actionCaption, (String)style);
        }
    }

    /**
     * Starts from the assignment actions when a process is running, or from the start action when
     * one can be started, then filters. Example: a running card with assignments offering [A.Ok]
     * and [B.Ok], cancel enabled and not in "Canceled", yields [A.Ok, B.Ok, CANCEL_PROCESS_ACTION]
     * before the visibility filter.
     */
    protected List<String> initActions(DefaultCardAccessData accessData) {
        List<String> actions = new ArrayList<>();
        Card card = getCard();
        Proc cardProc = card.getProc();

        if (card.getJbpmProcessId() != null) {
            infos = wfService.getAssignmentInfos(card);

            if (infos != null) {
                if (TASK_MANAGEMENT.equals(cardProc.getJbpmProcessKey())) {
                    if (!infos.isEmpty()) {
                        actions.addAll((infos.iterator().next()).getActions());
                    }
                } else {
                    for (AssignmentInfo info : infos) {
                        actions.addAll(info.getActions());
                    }
                }
            }

            // A card in the "Registration" state offers no assignment actions, though cancel may
            // still be added after this.
            if (WfUtils.isCardInState(card, "Registration")) {
                actions.clear();
            }

            if (!WfUtils.isCardInState(card, "Canceled") && accessData.getCancelProcessEnabled()) {
                actions.add("CANCEL_PROCESS_ACTION");
            }
        } else if (cardProc != null && accessData.getStartProcessEnabled()) {
            actions.add("START_PROCESS_ACTION");
        }

        // A null list from the access data means no visibility restriction; otherwise only listed
        // ids survive, including cancel and start.
        List<String> visibleActions = accessData.getVisibleActions(card);
        if (visibleActions != null) {
            actions.retainAll(visibleActions);
        }

        // For the Registration process, every id containing "NotCompleted" is dropped.
        if (cardProc != null && "Registration".equals(cardProc.getCode())) {
            Iterator<String> iterator = actions.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().contains("NotCompleted")) {
                    iterator.remove();
                }
            }
        }

        // List.remove drops only the first matching entry, and nothing happens if the id is
        // absent.
        actions.remove("DelayedStart.ChangeStartDate");
        actions.remove("ResolutionProcessing.Ok");

        return actions;
    }

    /**
     * Looks the id up in the process's message pack and falls back to the application pack. A
     * result equal to the id is treated as no caption found; when there is no process, the same
     * pack is simply queried again.
     */
    protected String getActionCaption(Card card, String actionId) {
        String message;
        if (card.getProc() != null) {
            message = AppBeans.get(Messages.class).getMessage(card.getProc().getMessagesPack(), actionId);
        } else {
            message = AppBeans.get(Messages.class).getMessage(AppConfig.getMessagesPack(), actionId);
        }
        if (actionId.equals(message)) {
            message = AppBeans.get(Messages.class).getMessage(AppConfig.getMessagesPack(), actionId);
        }
        return message;
    }

    /**
     * Cancel runs without committing the window. Every other action runs only after a successful
     * commit, followed by a reload of the card, so the chain works on the saved state.
     */
    @Override
    public void onAction(final String actionId) {
        AssignmentInfo info = getInfo(actionId);
        final UUID assignmentId = info != null ? info.getAssignmentId() : null;
        final FormManagerChain managerChain = FormManagerChain.getManagerChain(getCard(), actionId);
        managerChain.setCard(getCard());
        managerChain.setAssignmentId(assignmentId);

        final Map<String, Object> formManagerParams = new HashMap<String, Object>();
        formManagerParams.put("subProcCard", new CardContext());

        // Cancel skips the commit, so unsaved edits do not block it.
        if ("CANCEL_PROCESS_ACTION".equals(actionId)) {
            cancelAction(managerChain, formManagerParams);

        } else if (window.commit()) {
            // Reloads with the "edit" view after the commit so that the chain and later service
            // calls get the stored card.
            loadCard();
            managerChain.setCard(getCard());
            if ("SAVE_ACTION".equals(actionId)) {
                saveAction(managerChain, formManagerParams);
            } else if ("SAVE_AND_CLOSE_ACTION".equals(actionId)) {
                saveAndCloseAction(managerChain, formManagerParams);
            } else if ("START_PROCESS_ACTION".equals(actionId)) {
                // startAction and defaultAction return true when they stopped with an error
                // notification before starting the chain.
                if (startAction(managerChain, formManagerParams)) return;
            } else if (defaultAction(actionId, assignmentId, managerChain, formManagerParams)) return;

        }
        formManagerParams.put("subProcCard", new CardContext());
    }

    /**
     * Returns the first info whose action list contains the id, or null if infos is unset or no
     * assignment offers it; finishAssignment relies on this to get the assignment id.
     */
    public AssignmentInfo getInfo(String actionName) {
        if (infos != null) {
            for (AssignmentInfo info : infos) {
                List<String> actions = info.getActions();

                if (actions != null) {
                    for (String action : actions) {
                        if (action.equals(actionName)) {
                            return info;
                        }
                    }
                }
            }
        }

        return null;
    }

    protected WindowManagerProvider getWindowManagerProvider() {
        return (WindowManagerProvider) AppBeans.get("cuba_WindowManagerProvider");
    }

    /**
     * Resolves the entity class through ExtendedEntities so that a replaced Card subclass is
     * loaded.
     */
    private void loadCard() {
        Metadata metadata = AppBeans.get(Metadata.class);
        ExtendedEntities extendedEntities = metadata.getExtendedEntities();
        Class<? extends Card> replacedClass = extendedEntities.getEffectiveClass(getCard().getClass());
        LoadContext loadContext = new LoadContext(replacedClass).setView("edit").setId(getCard().getId());
        Card card = (Card) AppBeans.get(DataService.class).load(loadContext);
        setCard(card);
    }

    /**
     * Reloads the assignment and refuses it if it is already finished. Otherwise the chain starts
     * with the assignment's stored comment; on success the assignment is finished with the
     * sub-process card that the managers put in the "subProcCard" context, and on failure that
     * card is removed.
     */
    protected boolean defaultAction(final String actionId, UUID assignmentId, final FormManagerChain managerChain, final Map<String, Object> formManagerParams) {
        LoadContext lc = new LoadContext(Assignment.class).setId(assignmentId).setView("_local");
        final Assignment assignment = (Assignment) AppBeans.get(DataService.class).load(lc);

        // Re-checking the stored assignment catches one finished elsewhere after the buttons were
        // built.
        if (assignment.getFinished() != null) {
            String msg = AppBeans.get(Messages.class).getMessage(getClass(), "assignmentAlreadyFinished.message");
            getWindowManagerProvider().get().showNotification(msg, IFrame.NotificationType.ERROR);
            return true;
        }

        managerChain.setHandler(new FormManagerChain.Handler() {
            @Override
            public void onSuccess(String comment) {
                CardContext subProcCardContext = (CardContext) formManagerParams.get("subProcCard");
                finishAssignment(window, actionId, comment, managerChain, subProcCardContext.getCard());
            }

            @Override
            public void onFail() {
                CardContext subProcCardContext = (CardContext) formManagerParams.get("subProcCard");
                removeSubProcCard(subProcCardContext.getCard());
            }
        });

        managerChain.doManagerBefore(assignment.getComment(), formManagerParams);
        return false;
    }


    /**
     * Reloads the card and refuses to start a process if a process id is already set, showing the
     * same assignmentAlreadyFinished message as defaultAction.
     */
    protected boolean startAction(final FormManagerChain managerChain, final Map<String, Object> formManagerParams) {
        LoadContext lc = new LoadContext(Card.class).setId(getCard().getId()).setView("_local");
        final Card loadedCard = (Card) AppBeans.get(DataService.class).load(lc);

        if (loadedCard.getJbpmProcessId() != null) {
            String msg = AppBeans.get(Messages.class).getMessage(getClass(), "assignmentAlreadyFinished.message");
            getWindowManagerProvider().get().showNotification(msg, IFrame.NotificationType.ERROR);
            return true;
        }

        managerChain.setHandler(new FormManagerChain.Handler() {
            @Override
            public void onSuccess(String comment) {
                startProcess(window, managerChain);
            }
            @Override
            public void onFail() {
            }
        });

        managerChain.doManagerBefore("", formManagerParams);
        return false;
    }

    /**
     * On success, closes the window first and only then runs the after-managers.
     */
    protected void saveAndCloseAction(final FormManagerChain managerChain, final Map<String, Object> formManagerParams) {
        managerChain.setHandler(new FormManagerChain.Handler() {
            @Override
            public void onSuccess(String comment) {
                window.close();
                managerChain.doManagerAfter(formManagerParams);
            }
            @Override
            public void onFail() {
            }
        });
        managerChain.doManagerBefore("", formManagerParams);
    }

    /**
     * On success, commits again and runs the after-managers, leaving the window open.
     */
    protected void saveAction(final FormManagerChain managerChain, final Map<String, Object> formManagerParams) {
        managerChain.setHandler(new FormManagerChain.Handler() {
            @Override
            public void onSuccess(String comment) {
                window.commit();
                managerChain.doManagerAfter(formManagerParams);
            }
            @Override
            public void onFail() {
            }
        });
        managerChain.doManagerBefore("", formManagerParams);
    }
    protected void cancelAction(final FormManagerChain managerChain, final Map<String, Object> formManagerParams) {
        managerChain.setHandler(new FormManagerChain.Handler() {
            @Override
            public void onSuccess(String comment) {
                cancelProcess(window, managerChain);
            }
            @Override
            public void onFail() {
            }
        });
        managerChain.doManagerBefore("", formManagerParams);
    }

    /**
     * Starts the process on the card loaded by onAction, then closes the window and runs the
     * after-managers.
     */
    protected void startProcess(WfEditor window, FormManagerChain managerChain) {
        wfService.startProcess(getCard());
        window.close();
        managerChain.doManagerAfter();
    }

    protected void finishAssignment(WfEditor window, String actionId, String comment, FormManagerChain managerChain, Card subProcCard) {
        AssignmentInfo info = getInfo(actionId);
        // The outcome is the text after the last dot: "ResolutionProcessing.Ok" gives "Ok", and an
        // id without a dot is used whole because lastIndexOf returns -1.
        String outcome = actionId.substring(actionId.lastIndexOf('.') + 1);
        wfService.finishAssignment(info.getAssignmentId(), outcome, comment, subProcCard);
        window.close();
        managerChain.doManagerAfter();
    }

    /**
     * A null card means the managers created no sub-process card, so there is nothing to remove.
     */
    protected void removeSubProcCard(Card card) {
        if (card != null) {
            WfService wfs = (WfService) AppBeans.get("workflow_WfService");
            wfs.removeSubProcCard(card);
        }
    }

    protected void cancelProcess(WfEditor window, FormManagerChain managerChain) {
        wfService.cancelProcess(getCard());
        window.close();
        managerChain.doManagerAfter();
    }

    /**
     * Transaction parameters from the UI are passed on to the inherited execute.
     */
    @Override
    public void notify(TransactionParameters parameters) {
        execute(parameters);
    }
}
