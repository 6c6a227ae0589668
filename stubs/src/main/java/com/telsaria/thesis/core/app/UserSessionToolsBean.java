/*
 * Stand-in (stubs/) for the platform's UserSessionTools: role checks of the current user from the
 * user session and the card roles.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.core.sys.persistence.Persistence;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;

public class UserSessionToolsBean implements UserSessionTools {

    private static final String ADMINISTRATORS = "Administrators";
    private static final String INITIATOR_ROLE = "10-Initiator";

    private final Persistence persistence;

    public UserSessionToolsBean(Persistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public boolean isCurrentUserInRole(String roleName) {
        return AppBeans.get(UserSessionSource.class).getUserSession().getRoles().contains(roleName);
    }

    @Override
    public boolean isCurrentUserInProcRole(Card card, String procRoleCode) {
        if (card == null || card.getId() == null)
            return false;
        User user = currentUser();
        return persistence.inTransaction(em -> !em.createQuery(
                "select r.id from wf$CardRole r where r.card.id = :card and r.code = :code and r.user.id = :user")
                .setParameter("card", card.getId()).setParameter("code", procRoleCode)
                .setParameter("user", user.getId()).getResultList().isEmpty());
    }

    @Override
    public boolean isCurrentUserAdministrator() {
        return isCurrentUserInRole(ADMINISTRATORS);
    }

    @Override
    public boolean isCurrentUserTaskCreatorOrInitiator(Task task) {
        User user = currentUser();
        return user.equals(task.getCreator()) || user.equals(task.getInitiator())
                || isCurrentUserInProcRole(task, INITIATOR_ROLE);
    }

    private static User currentUser() {
        return AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser();
    }
}
