/*
 * Backs a modal workflow transition form and sits between the view and the data layer. init reads
 * the card and string flags from the params map, pushes the caption, comment and refused-only
 * settings into the view, and hands the same map to CardRoles. The view calls onCommit or onClose
 * through the Listener registered in init. A successful commit stores the comment, optionally sets
 * the refused-only process variable, and saves the card together with its roles in one
 * CommitContext before closing the view.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.google.common.collect.ImmutableList;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.gui.base.action.ProcessAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class TransitionForm extends AbstractMobileForm implements TransitionFormUi.Listener {
    protected TransitionFormUi ui;
    protected CardRoles cardRoles;
    protected boolean commentRequired;
    protected Card card;
    protected boolean refusedOnlyVisible;

    public TransitionForm(TransitionFormUi view) {
        this.ui = view;
        cardRoles = new CardRoles(view.getCardRolesUi(), this);
    }

    @Override
    public void init(Map<String, Object> params) {
        // Registers this form as the view's listener first, so the view's OK and cancel actions
        // can reach onCommit and onClose.
        ui.init(this);
        // Boolean.valueOf(String) gives true only for "true" in any letter case, and a missing key
        // gives false. The values must be Strings, because any other type fails the cast.
        Boolean cardRolesVisible = Boolean.valueOf((String) params.get("cardRolesVisible"));
        ui.setCardRolesUIVisible(cardRolesVisible);

        // The card and its proc must be present, because the messages pack is read from them on
        // the next line.
        card = (Card) params.get("card");
        String messagesPack = card.getProc().getMessagesPack();
        String activity = (String) params.get("activity");
        String transition = (String) params.get("transition");
        // The caption key is the activity, plus "." and the transition when one is given. For
        // example, activity "Approval" with transition "ok" looks up "Approval.ok", and with no
        // transition it looks up "Approval".
        ui.setFormCaption(AppBeans.get(Messages.class).getMessage(messagesPack, activity + (transition != null ? "." + transition : "")));

        commentRequired = Boolean.valueOf((String) params.get("commentRequired"));
        ui.setCommentRequired(commentRequired);
        ui.setCommentVisible(Boolean.valueOf((String) params.get("commentVisible")));

        refusedOnlyVisible = Boolean.valueOf((String) params.get("refusedOnlyVisible"));
        ui.setRefusedOnlyVisible(refusedOnlyVisible);

        cardRoles.init(params);
    }

    protected void onCardRolesChange() {
    }

    @Override
    public String getComment() {
        return ui.getComment();
    }

    /**
     * The comment is checked first, so role errors appear only once the comment passes. A comment
     * of only whitespace trims to empty and counts as missing.
     */
    protected boolean validate() {
        Set<String> emptyRolesNames = cardRoles.getEmptyRolesNames();
        if (commentRequired && StringUtils.isEmpty(StringUtils.trimToEmpty(ui.getComment()))) {
            ui.showMessage(getMessage("requiredField.message"));
            return false;
        } else if (!emptyRolesNames.isEmpty()){
            String message = "";
            // Each empty role adds one formatted line ending in "<br/>". For example, two empty
            // roles show two lines in one message.
            for (String emptyRoleName : emptyRolesNames) {
                message = message + AppBeans.get(Messages.class)
                                            .formatMessage(ProcessAction.class,"actorNotDefined.msg", emptyRoleName)
                        + "<br/>";
            }
            ui.showMessage(message);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCommit() {
        if (validate()) {
            // The variables map is created only when it is absent, so variables already set on the
            // card are kept.
            if (card.getInitialProcessVariables() == null) {
                card.setInitialProcessVariables(new HashMap<String, Object>(1));
            }
            card.getInitialProcessVariables().put("startProcessComment", getComment());
            // The refused-only value is written only when the switch was shown. It goes straight
            // through the workflow service, before the data commit below.
            if (refusedOnlyVisible) {
                WfService service = (WfService) AppBeans.get("workflow_WfService");
                service.setProcessVariables(card, Collections.<String, Object>singletonMap("refusedOnly", ui.getRefusedOnly()));
            }
            card.setRoles(new ArrayList<>(cardRoles.getRolesToCommit()));

            // The card and all roles to keep go into one CommitContext, and roles dropped by the
            // user are added as removals, so a single commit persists both.
            CommitContext context = new CommitContext(ImmutableList.builder().add(card).addAll(card.getRoles()).build());
            context.getRemoveInstances().addAll(cardRoles.getRolesToRemove());
            AppBeans.get(DataService.class).commit(context);
            super.commit();
            ui.closeForm();
        }
    }

    /**
     * Closes without validating or saving anything.
     */
    @Override
    public void onClose() {
        super.close();
        ui.closeForm();
    }
}
