/*
 * Controller for a workflow action form that needs only a comment. init sets the caption and
 * whether the comment is required. For the process-cancel activity it also prepares an Assignment
 * that records who canceled. onCommit checks the comment, saves that assignment if there is one,
 * then runs the base form's commit and closes the window.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.google.common.collect.ImmutableList;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ResolutionForm extends AbstractMobileForm implements ResolutionFormUi.Listener {
    private ResolutionFormUi ui;

    protected boolean commentRequired;
    protected Assignment assignment;

    public ResolutionForm(ResolutionFormUi ui) {
        this.ui = ui;
    }

    @Override
    public void init(Map<String, Object> params) {
        ui.init(this);

        Card card = (Card) params.get("card");
        String messagesPack = card.getProc().getMessagesPack();
        String activity = (String) params.get("activity");
        String transition = (String) params.get("transition");

        ui.setFormCaption(AppBeans.get(Messages.class).getMessage(messagesPack, activity + (transition != null ? "." + transition : "")));

        // A missing commentRequired defaults to required; otherwise the value is a string, and
        // only "true", in any letter case, yields true, so "no" makes the comment optional.
        commentRequired = params.get("commentRequired") == null || Boolean.valueOf((String) params.get("commentRequired"));
        ui.setCommentRequired(commentRequired);

        if ("CANCEL_PROCESS_ACTION".equals(activity)) {
            assignment = new Assignment();
            assignment.setName("Canceled");
            assignment.setOutcome("Ok");
            UserSession userSession = AppBeans.get(UserSessionSource.class).getUserSession();
            // The user is the current or substituted user, while finishedByUser is the real
            // session user, so acting on someone's behalf records both.
            assignment.setUser(userSession.getCurrentOrSubstitutedUser());
            assignment.setFinishedByUser(userSession.getUser());
            assignment.setCard(card);
            assignment.setProc(card.getProc());
        }
    }

    public String getComment() {
        return ui.getComment();
    }

    @Override
    public void onCommit() {
        // A null or empty comment blocks the commit only when it is required; the window then
        // stays open and shows a message.
        if (commentRequired && StringUtils.isEmpty(ui.getComment())) {
            ui.showMessage(getMessage("requiredField.message"));
        }
        else {
            if (assignment != null) {
                // The comment is read at commit time, not at init.
                assignment.setComment(getComment());
                CommitContext context = new CommitContext(ImmutableList.builder().add(assignment).build());
                DataService ds = AppBeans.get(DataService.class);
                ds.commit(context);
            }
            super.commit();
            ui.closeForm();
        }
    }

    @Override
    public void onClose() {
        super.close();
        ui.closeForm();
    }
}
