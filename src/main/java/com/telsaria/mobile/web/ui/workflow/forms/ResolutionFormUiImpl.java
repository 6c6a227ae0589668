/*
 * Modal, non-closable 400x200 window for the resolution form: a NavigationManager around a view
 * holding OK, Cancel and a comment from the base class. OK and Cancel are forwarded to the
 * listener.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.mobile.web.ui.workflow.base.ModalWindowUi;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;

public class ResolutionFormUiImpl extends AbstractFormUi implements ModalWindowUi, ResolutionFormUi {

    private ResolutionFormUi.Listener listener;
    private NavigationManager navigationManager;

    @Override
    protected void generateUi() {
        setModal(true);
        setClosable(false);

        setWidth("400px");
        setHeight("200px");

        navigationView = new NavigationView();
        navigationView.setContent(content);

        // getNavigationManager exposes this manager for the ModalWindowUi contract.
        navigationManager = new NavigationManager(navigationView);

        setContent(navigationManager);
        navigationManager.setSizeFull();

        content.setSpacing(true);
        content.setMargin(true);

        initOkButton();

        initCancelButton();

        initComment();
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
    public void init(ResolutionFormUi.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setCommentRequired(boolean required) {
        // Set from ResolutionForm.init's commentRequired; relies on the comment field that
        // initComment builds in generateUi.
        comment.setRequired(required);
    }

    @Override
    public NavigationManager getNavigationManager() {
        return navigationManager;
    }
}
