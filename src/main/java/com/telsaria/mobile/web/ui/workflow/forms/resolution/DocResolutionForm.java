/*
 * Drives the modal dialog where a user enters a resolution for a workflow document and then either
 * commits it or starts a task from it. init reads the card, activity and options from the params
 * and sets this form as the view's listener. onCommit saves the card, sets a process variable,
 * saves any assignment and closes. onActionByResolution opens a lookup, and a "createTask" choice
 * there builds a child task and navigates to it. The card and assignmentId set in init are used by
 * these later callbacks, so init must run first.
 */
package com.telsaria.mobile.web.ui.workflow.forms.resolution;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.mobile.web.command.TaskCreator;
import com.telsaria.mobile.web.pattern.abstractfactory.EnumCode;
import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelSwitchFactoryService;
import com.telsaria.mobile.web.pattern.mediator.ManagerMediator;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.workflow.base.Lookup;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;
import com.telsaria.mobile.web.ui.workflow.forms.ResolutionForm;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.entity.Assignment;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class DocResolutionForm extends ResolutionForm implements DocResolutionFormUi.ActionByResolutionListener {
    private DocResolutionFormUi ui;
    /**
     * Document the resolution is written to; set in init and reused by onCommit and by the
     * task-creation callback.
     */
    protected Doc card;
    /**
     * Taken from init params and passed to the task view as "assignmentId" when a task is created
     * from the resolution.
     */
    protected UUID assignmentId;

    public DocResolutionForm(DocResolutionFormUi ui) {
        super(ui);
        this.ui = ui;
    }

    /**
     * Params must hold a "card" whose process is set and a non-null "activity", otherwise this
     * throws NullPointerException.
     */
    public void init(Map<String, Object> params) {
        ui.init(this);
        card = (Doc) params.get("card");
        String messagesPack = card.getProc().getMessagesPack();
        String activity = (String) params.get("activity");
        assignmentId = (UUID) params.get("assignmentId");
        String transition = (String)params.get("transition");
        // The caption key is the activity, plus "." and the transition when one is given, looked
        // up in the process's message pack: activity "Start" with transition "Ok" gives key
        // "Start.Ok".
        ui.setFormCaption(AppBeans.get(Messages.class).getMessage(messagesPack,
                activity + (transition != null ? "." + transition : "")));
        // A missing option means the comment is required; otherwise only a string equal to "true",
        // ignoring case, turns it on, so "false" or "yes" both make it optional.
        commentRequired = params.get("commentRequired") == null ||
                Boolean.valueOf((String) params.get("commentRequired")).equals(Boolean.TRUE);
        ui.setCommentRequired(commentRequired);

        // For cancelling, a finished assignment is built here for the current or substituted user,
        // marked as finished by the logged-in user; onCommit saves it.
        if (activity.equals("CANCEL_PROCESS_ACTION")) {
            assignment = new Assignment();
            assignment.setName("Canceled");
            assignment.setOutcome("Ok");
            UserSession userSession = AppBeans.get(UserSessionSource.class).getUserSession();
            assignment.setUser(userSession.getCurrentOrSubstitutedUser());
            assignment.setFinishedByUser(userSession.getUser());
            assignment.setCard(card);
            assignment.setProc(card.getProc());
        }
    }

    public String getComment() {
        return ui.getComment();
    }

    public void onCommit() {
        // isEmpty treats only null and "" as empty, so a comment of spaces passes; when the check
        // fails nothing is saved and the form stays open.
        if (commentRequired && StringUtils.isEmpty(ui.getComment())) {
            ui.showMessage(getMessage("requiredField.message"));
        } else {
            card.setResolution(ui.getComment());
            card.setFinishDatePlan(ui.getFinishDate());

            // The card is committed on its own before the process variables are changed and before
            // any assignment is saved.
            CommitContext cardContext = new CommitContext(ImmutableList.builder().add(card).build());
            DataService dataService = AppBeans.get("cuba_DataService");
            dataService.commit(cardContext);

            WfService wfService = AppBeans.get("workflow_WfService");
            // The whole variable map is read, changed and written back, so other variables keep
            // their values while "move" is set to "Ok".
            Map<String, Object> processVariables = wfService.getProcessVariables(card);
            processVariables.put("move", "Ok");
            wfService.setProcessVariables(card, processVariables);

            // Saved only when an assignment is set, such as the one init builds for
            // CANCEL_PROCESS_ACTION; it takes the same comment as the card.
            if (assignment != null) {
                assignment.setComment(getComment());

                CommitContext context = new CommitContext(ImmutableList.builder().add(assignment).build());
                AppBeans.get(DataService.class).commit(context);
            }
            super.commit();
            ui.closeForm();
        }
    }

    public void onClose() {
        super.close();
        ui.closeForm();
    }

    /**
     * Opens the lookup while this dialog stays open; the dialog is closed only when the lookup
     * reports a selection.
     */
    public void onActionByResolution() {
        // The card is passed so the lookup can offer a task based on this resolution.
        ImmutableMap<String, Object> immutableMap = ImmutableMap.<String, Object>builder().put("comment", ui.getComment()).put("parentCard", card).build();

        Lookup.Listener<String> lookupListener = new Lookup.Listener<String>() {
            public void onSelect(String selectedId) {
                // Any selection closes the resolution dialog, but only "createTask" saves
                // anything; onBackAction leaves the dialog open.
                ui.closeForm();

                if ("createTask".equals(selectedId)) {
                    // The typed resolution is stored on the document and names the task.
                    card.setResolution(ui.getComment());
                    AppBeans.get(DataService.class).commit(new CommitContext(card));
                    TaskCreator taskCreatorBean = (TaskCreator) AppBeans.get("mobile_TaskCreator");
                    Task newTask = taskCreatorBean.createTask();

                    newTask.setParentCard(card);
                    // Fully qualified because this package has its own class named TaskResolution.
                    com.telsaria.thesis.gui.app.TaskResolution taskResolution = AppBeans.get("thesis_TaskResolution");
                    newTask.setTaskName(taskResolution.getTaskName(card, newTask));
                    newTask.setFullDescr(taskResolution.getTaskFullDesc(card, newTask));

                    navigateTo(newTask);
                }
            }

            // Opens the view chosen for the task's entity type, passing the new task to reload,
            // the flag to create a parent assignment and the assignment id stored by init.
            private void navigateTo(Task newTask) {
                Navigation navigation = Navigation.getInstance();
                ManagerMediator mediator = navigation.getManagerMediator();

                ViewModelSwitchFactoryService viewModelSwitchFactoryService =
                        (ViewModelSwitchFactoryService) AppBeans.get("mobile_ViewModelSwitchFactoryService");

                EnumCode viewModelCode = viewModelSwitchFactoryService.getViewModelCodeByEntity(newTask);
                ViewModelParam newTransactionParameters = new ViewModelParam(viewModelCode);

                newTransactionParameters.put("reloadTask", newTask);
                newTransactionParameters.put("NavigationManager", "EntityManager");
                newTransactionParameters.put("createParentAssignment", Boolean.TRUE);
                newTransactionParameters.put("assignmentId", assignmentId);

                mediator.initView(newTransactionParameters);
            }

            public void onBackAction() {}
        };

        Navigation.getInstance().openLookup("execute.resolution.form", immutableMap, lookupListener);
    }
}
