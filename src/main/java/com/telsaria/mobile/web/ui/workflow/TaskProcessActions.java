/*
 * Task-card version of the process actions that adds a "stop observing" action. On confirmation,
 * this action commits the window, removes the current user's observer role from the card and
 * closes the window. The access data passed to init must be a MobileTaskAccessData, because
 * initActions casts it.
 */
package com.telsaria.mobile.web.ui.workflow;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.gui.components.Action;
import com.telsaria.cuba.gui.components.Component;
import com.telsaria.cuba.gui.components.DialogAction;
import com.telsaria.cuba.gui.components.IFrame;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.command.Command;
import com.telsaria.mobile.web.command.CommitEntityCommand;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.task.MobileTaskAccessData;
import com.telsaria.mobile.web.ui.task.WfEditor;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.gui.base.action.FormManagerChain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TaskProcessActions extends ProcessActions {
    private static final String TASKMAN_STOP_OBSERVING_ACTION = "taskman.stopObserving";

    public TaskProcessActions(ProcessActionsUi ui, WfEditor window) {
        super(ui, window);
    }

    /**
     * The stop-observing id is appended after the base filtering, so visible-action lists never
     * remove it.
     */
    @Override
    protected List<String> initActions(DefaultCardAccessData accessData) {
        List<String> actions = super.initActions(accessData);

        boolean stopObservingButtonVisible = ((MobileTaskAccessData)accessData).getStopObservingButtonVisible();
        if (stopObservingButtonVisible) {
            actions.add(TASKMAN_STOP_OBSERVING_ACTION);
        }
        return actions;
    }

    /**
     * Stop observing never reaches the assignment flow: it shows a yes/no dialog and returns true.
     * On yes, the window is committed again, and only if that succeeds is the current or
     * substituted user's "90-Observer" role removed and the window closed.
     */
    @Override
    protected boolean defaultAction(final String actionId, UUID assignmentId, final FormManagerChain managerChain, final Map<String, Object> formManagerParams) {
        if (TASKMAN_STOP_OBSERVING_ACTION.equals(actionId)) {
            getWindowManagerProvider().get().showOptionDialog(getMessage("stopObserving.title"),
                    getMessage("deleteFromObservers.message"), IFrame.MessageType.CONFIRMATION,
                    new Action[]{
                            new DialogAction(DialogAction.Type.YES, true) {
                                @Override
                                public void actionPerform(Component component) {
                                    if (window.commit()) {
                                        removeProcActor("90-Observer", AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser());
                                        window.close();
                                    }
                                }
                            },
                            new DialogAction(DialogAction.Type.NO)
                    }
            );
            return true;
        }
        return super.defaultAction(actionId, assignmentId, managerChain,formManagerParams);
    }

    /**
     * Reloads the role by id with the "_local" view and stops if it no longer exists. Otherwise it
     * passes the role under the "remove" key of the TransactionParameters to a
     * CommitEntityCommand.
     */
    private void removeProcActor(String roleCode, User user) {
        CardRole procActor = getProcActor(roleCode, user);
        if (procActor != null) {
            LoadContext lc = new LoadContext(CardRole.class).setId(procActor.getId()).setView("_local");
            procActor =  (CardRole)AppBeans.get(DataService.class).load(lc);
            if (procActor == null) return;

            TransactionParameters param = new TransactionParameters();
            List<Entity> removeEntityList = new ArrayList<>();
            removeEntityList.add(procActor);
            param.put("remove", removeEntityList);
            Command saveCommand = new CommitEntityCommand();
            saveCommand.execute(param);
        }
    }

}
