/*
 * Builds the task-creation action menu for a button click. It creates an ActionView popover and
 * adds the two creation actions only when the current user has the task_creator role. It then
 * shows the popover next to the clicked button, or a notification when the popover holds nothing.
 * The no-argument initActions takes the dialog from a bean instead. The dialog field is shared
 * with AbstractCommonAction and is read by getActions and showActions.
 */
package com.telsaria.mobile.web.ui.actions;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.thesis.core.app.UserSessionTools;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.ui.Button;

import java.util.AbstractMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbstractActionCollections extends AbstractCommonAction {

    private static final String ACTIONS_EMPTY_MSG = "actions.emptyMsg";

    protected static Log log = LogFactory.getLog(AbstractActionCollections.class);

    protected static final String CREATE_TASK_ACTION = "CREATE_TASK_ACTION";
    protected static final String CREATE_TASK_FROM_TEMPLATE_ACTION = "CREATE_TASK_FROM_TEMPLATE_ACTION";

    public void initActions(Button.ClickEvent event) {
        // A fresh ActionView replaces any earlier dialog on each call, so actions never pile up
        // across clicks.
        dialog = new ActionView();
        UserSessionTools userSessionTools = (UserSessionTools) AppBeans.get("thesis_UserSessionTools");
        if (userSessionTools.isCurrentUserInRole("task_creator")) {
            dialog.addAction(new AbstractMap.SimpleEntry<String, Button.ClickListener>(
                    getMessage(CREATE_TASK_ACTION), new CreateTaskClickListener()));
            dialog.addAction(new AbstractMap.SimpleEntry<String, Button.ClickListener>(
                    getMessage(CREATE_TASK_FROM_TEMPLATE_ACTION), new CreateTaskFromTemplateClickListener()));
        }
        // Runs even when no action was added, so a user without the role gets the empty-message
        // notification instead of an empty popover.
        showActions(event);
    }

    public void initActions() {
        // The bean is only cast to IAction; showActions acts on it only if it is also a Popover.
        dialog = (IAction) AppBeans.get("ActionLayoutView");
    }

    public IAction getActions() {
        return dialog;
    }

    protected void showActions(Button.ClickEvent event) {
        // A dialog that is not a Popover is neither shown nor reported here.
        if (dialog instanceof Popover) {
            if (dialog.getActionsCount() > 0) {
                ((Popover) dialog).showRelativeTo(event.getButton());
            } else {
                // The message key is resolved in the package of the runtime class through
                // getMessage.
                event.getButton().getWindow().showNotification(getMessage(ACTIONS_EMPTY_MSG));
            }
        }
    }

}
