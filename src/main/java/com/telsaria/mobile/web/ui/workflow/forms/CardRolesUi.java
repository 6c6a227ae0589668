/*
 * Contract for the widget listing a card's role rows: add returns the row it creates, and the
 * Listener receives remove, add and user-change clicks.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.mobile.web.ui.components.CardRoleUi;
import com.telsaria.workflow.core.entity.CardRole;
import com.vaadin.ui.Button;

public interface CardRolesUi {
    void init(Listener listener);

    CardRoleUi add(CardRole cardRole);

    void remove(CardRoleUi cardRoleView);

    Button getAddRoleButton();

    void setCardRolesLayoutVisible(boolean visible);

    interface Listener {
        void onCardRoleRemove(CardRoleUi cardRoleView);

        void onCardRoleAdd();

        void onUserChange(CardRoleUi cardRoleView);
    }
}
