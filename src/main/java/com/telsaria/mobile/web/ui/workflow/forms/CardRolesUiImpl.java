/*
 * Vaadin layout with one row per card role inside a vertical group. Each row's user and remove
 * buttons, and the add-role button, forward clicks to the listener stored by init, which must be
 * set before any click. The add-role button is only created here, not put into the layout; callers
 * get it through getAddRoleButton.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.cuba.core.global.MessageProvider;
import com.telsaria.mobile.web.ui.components.CardRoleUi;
import com.telsaria.thesis.core.entity.TsCardRole;
import com.telsaria.workflow.core.entity.CardRole;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.NativeButton;

public class CardRolesUiImpl extends CssLayout implements CardRolesUi {
    protected VerticalComponentGroup usersRoleGroup = new VerticalComponentGroup();

    protected CardRolesUi.Listener listener;
    private Button addRole;

    public CardRolesUiImpl() {
        generateUi();
    }

    private void generateUi() {
        setSizeFull();

        addComponent(usersRoleGroup);
        usersRoleGroup.setSizeFull();
        usersRoleGroup.setMargin(false);

        addRole = new Button(MessageProvider.getMessage(getClass(), "addRole"), new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.onCardRoleAdd();
            }
        });
    }

    @Override
    public void init(CardRolesUi.Listener listener) {
        this.listener = listener;
    }

    /**
     * Builds a row labelled with the proc role and current user, appends it to the group and
     * returns it so the caller can map it to the role.
     */
    @Override
    public CardRoleUi add(final CardRole cardRole) {
        final CardRoleUi cardRoleView = new CardRoleUi();
        cardRoleView.setRoleLabel(cardRole.getProcRole());

        NativeButton userButton = cardRoleView.setUserButton(cardRole.getUser());
        userButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.onUserChange(cardRoleView);
            }
        });

        NativeButton removeButton = cardRoleView.setRemoveButton();
        removeButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.onCardRoleRemove(cardRoleView);
            }
        });

        // Read-only TsCardRole rows stay visible, but their user and remove buttons are disabled.
        if (cardRole instanceof TsCardRole && ((TsCardRole) cardRole).getReadonly()) {
            userButton.setEnabled(false);
            removeButton.setEnabled(false);
        }

        usersRoleGroup.addComponent(cardRoleView);
        return cardRoleView;
    }

    @Override
    public void remove(CardRoleUi cardRoleView) {
        usersRoleGroup.removeComponent(cardRoleView);
    }

    @Override
    public Button getAddRoleButton() {
        return addRole;
    }

    /**
     * Hides only the rows group; the add-role button is not in it.
     */
    @Override
    public void setCardRolesLayoutVisible(boolean visible) {
        usersRoleGroup.setVisible(visible);
    }
}
