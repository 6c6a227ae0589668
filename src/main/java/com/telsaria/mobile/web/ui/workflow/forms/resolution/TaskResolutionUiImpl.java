/*
 * Builds the touch view of the create-task lookup in its constructor: a fixed-height group holding
 * one row, with a create-task button only when the current user has the task_creator role. A click
 * calls the listener stored by init. The button exists before init runs, so init must come before
 * any click. The role is checked once, at construction, so later role changes do not affect a view
 * that already exists.
 */
package com.telsaria.mobile.web.ui.workflow.forms.resolution;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.mobile.web.ui.workflow.base.ModalWindowUi;
import com.telsaria.thesis.core.app.UserSessionTools;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.NativeButton;

public class TaskResolutionUiImpl extends NavigationView implements ModalWindowUi, TaskResolutionUi {

    /**
     * Resolved once, when the class is loaded.
     */
    protected static final String FROM_BUTTON_STYLE_ID = Styles.getFromButtonStyle();
    protected static final String CREATE_TASK_RESOLUTION_MSG = "createTaskResolution";
    private static final String CENTER_FROM_BUTTON_ADD_STYLE = "center-from-button";
    private static final String FIELD_ADD_STYLE = "field";
    private static final String FULL_SIZE = "100%";

    protected VerticalComponentGroup taskGroup;
    protected NavigationManager navigationManager;
    /**
     * Null until init is called.
     */
    protected TaskResolutionUi.Listener listener;

    public TaskResolutionUiImpl() {
        generateUi();
    }

    protected void generateUi() {
        setCaption(getMessage(""));
        setWidth(FULL_SIZE);
        setHeight("300px");
        taskGroup = new VerticalComponentGroup();
        taskGroup.setWidth("100%");
        taskGroup.setHeight("50px");
        setContent(taskGroup);
        initTasksLayout();
    }

    protected void initTasksLayout() {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setWidth("100%");
        horizontalLayout.setHeight("40px");
        UserSessionTools userSessionTools = (UserSessionTools) AppBeans.get("thesis_UserSessionTools");
        // Only task creators get the button
        if (userSessionTools.isCurrentUserInRole("task_creator")) {
            Button createTaskButton = new NativeButton(getMessage(CREATE_TASK_RESOLUTION_MSG), new CreateTaskResolutionListener());
            createTaskButton.setHeight("30px");
            createTaskButton.setWidth(FULL_SIZE);
            createTaskButton.addStyleName(CENTER_FROM_BUTTON_ADD_STYLE);
            createTaskButton.addStyleName(FIELD_ADD_STYLE);
            horizontalLayout.addComponent(createTaskButton);
            horizontalLayout.setComponentAlignment(createTaskButton, Alignment.MIDDLE_RIGHT);
        }
        // The row is added even when it has no button, so users without the role see an empty row
        // in the group.
        taskGroup.addComponent(horizontalLayout);
    }

    protected class CreateTaskResolutionListener implements Button.ClickListener {
        public void buttonClick(Button.ClickEvent event) {
            listener.createTaskByResolution();
        }
    }

    @Override
    public void init(TaskResolutionUi.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void closeForm() {}

    @Override
    public NavigationManager getNavigationManager() {
        return null;
    }

    /**
     * Uses the runtime class as the message pack, so a subclass resolves keys against its own
     * messages.
     */
    protected String getMessage(String name) {
        return AppBeans.get(Messages.class).getMessage(getClass(), name);
    }
}
