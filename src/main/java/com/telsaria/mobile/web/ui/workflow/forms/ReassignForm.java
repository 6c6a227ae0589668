/*
 * Controller that reassigns one card role to another user and requires a comment. init finds the
 * card's role by its code and sets the caption. onUserChange opens a user lookup, and the chosen
 * user is written straight into that role. onCommit validates, saves the role, runs the base
 * form's commit and closes the window.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.ui.workflow.base.Lookup;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ReassignForm extends AbstractMobileForm implements ReassignFormUi.Listener {
    protected ReassignFormUi ui;

    protected Card card;
    protected String roleCode;
    protected String secRole;
    protected CardRole cardRole;
    protected User selectedUser;
    protected User currentRoleUser;

    public ReassignForm(ReassignFormUi ui) {
        this.ui = ui;
    }

    @Override
    public void init(Map<String, Object> params) {
        super.init(params);
        ui.init(this);

        card = (Card) params.get("card");
        roleCode = (String) params.get("roleCode");
        secRole = (String) params.get("secRole");
        // A missing roleCode fails here with a NullPointerException; card must also be present for
        // the loop below.
        Preconditions.checkNotNull(roleCode);

        // The first role with a matching code wins; with no match, cardRole stays null.
        for (CardRole cardRole : card.getRoles()) {
            if (roleCode.equals(cardRole.getCode())) {
                this.cardRole = cardRole;
                currentRoleUser = cardRole.getUser();
                break;
            }
        }

        String messagesPack = card.getProc().getMessagesPack();
        String activity = (String) params.get("activity");
        String transition = (String) params.get("transition");

        // The message key is the activity alone, or the activity plus "." and the transition; for
        // example, activity "Approve" with transition "Ok" looks up "Approve.Ok".
        ui.setFormCaption(AppBeans.get(Messages.class).getMessage(messagesPack, activity + (transition != null ? "." + transition : "")));
    }

    public void onUserChange() {
        Navigation.getInstance().openLookup("user.lookup", ImmutableMap.<String, Object>builder()
                        .put(UserLookup.PARAM_SEC_ROLE_NAME, secRole)
            .put(UserLookup.PARAM_USERS_TO_EXCLUDE, Collections.singleton(currentRoleUser)).build(), new Lookup.Listener<User>() {
                @Override
                public void onSelect(User selected) {
                    onUserSelect(selected);
                }

                @Override
                public void onBackAction() {
                }
            });
    }

    protected void onUserSelect(User selectedUser) {
        this.selectedUser = selectedUser;
        // The role entity is changed in memory at once; nothing is stored until onCommit.
        cardRole.setUser(selectedUser);

        ui.setSelectedUserCaption(selectedUser.getInstanceName());
    }

    /**
     * The comment is checked before the user, so only the first failure is shown; a comment of
     * only spaces counts as empty.
     */
    protected boolean validate() {
        if (StringUtils.isEmpty(StringUtils.trimToEmpty(ui.getComment()))) {
            ui.showMessage(getMessage("requiredField.message"));
            return false;
        }
        else {
            if (selectedUser == null) {
                ui.showMessage(getMessage("reassignUser"));
                return false;
            }
            else
                return true;
        }
    }

    @Override
    public String getComment() {
        return ui.getComment();
    }

    @Override
    public void onCommit() {
        if (validate()) {
            // Only the modified card role is committed here, before the base commit runs.
            CommitContext context = new CommitContext(ImmutableList.builder().add(cardRole).build());
            DataService ds = AppBeans.get(DataService.class);
            ds.commit(context);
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
