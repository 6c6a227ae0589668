/*
 * Modal, non-closable 400x250 window for the reassign form, built on a NavigationManager that
 * getNavigationManager exposes. It holds a button that asks the listener to pick a user and later
 * shows the chosen user's name. OK, Cancel and a required comment come from the base class, and OK
 * and Cancel are forwarded to the listener.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.mobile.web.ui.workflow.base.ModalWindowUi;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.ui.Button;
import com.vaadin.ui.NativeButton;

public class ReassignFormUiImpl extends AbstractFormUi implements ModalWindowUi, ReassignFormUi {
    protected NavigationManager navigationManager;
    protected ReassignFormUi.Listener listener;
    protected NativeButton reassignUserButton;

    @Override
    protected void generateUi() {
        setModal(true);
        setClosable(false);

        setWidth("400px");
        setHeight("250px");

        navigationView = new NavigationView();
        navigationView.setContent(content);

        content.setSpacing(true);
        content.setMargin(true);

        // The manager wraps the view that holds the content, and the window shows the manager
        // rather than the content directly.
        navigationManager = new NavigationManager(navigationView);

        setContent(navigationManager);
        navigationManager.setSizeFull();

        String message = getMessage("reassignUser");

        reassignUserButton = new NativeButton(message, new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.onUserChange();
            }
        });
        reassignUserButton.setStyleName(Styles.getFromButtonStyle());
        reassignUserButton.setHeight("25px");
        reassignUserButton.setWidth("97%");
        // The actual check that a user was chosen is done in ReassignForm.validate.
        reassignUserButton.setRequired(true);
        content.addComponent(reassignUserButton);

        initOkButton();

        initCancelButton();

        initComment();
    }

    @Override
    protected void initComment() {
        super.initComment();
        // Marks the base class's comment field as required, which matches the non-empty check in
        // ReassignForm.validate.
        comment.setRequired(true);
    }

    public void setSelectedUserCaption(String userName) {
        reassignUserButton.setCaption(userName);
    }

    @Override
    protected void cancel() {
        listener.onClose();
    }

    @Override
    protected void commit() {
        listener.onCommit();
    }

    @Override
    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    @Override
    public void init(ReassignFormUi.Listener listener) {
        this.listener = listener;
    }
}
