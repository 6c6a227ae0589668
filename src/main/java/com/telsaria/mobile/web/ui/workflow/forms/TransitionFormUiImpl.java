/*
 * Builds a fixed 400x400 modal touch window whose navigation view holds the content layout with
 * the card roles panel, the refused-only switch and the comment field. A bottom toolbar carries
 * the roles panel's add-role button. OK and cancel are forwarded to the Listener set through init,
 * so init must run before the user can press either one. The due-date setters do nothing.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.mobile.web.ui.workflow.base.ModalWindowUi;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.ui.Component;

public class TransitionFormUiImpl extends AbstractFormUi implements ModalWindowUi, TransitionFormUi {
    private CardRolesUi cardRolesUi;
    private NavigationManager navigationManager;
    private TransitionFormUi.Listener listener;
    private NavigationBar downToolbar;
    private Switch refusedOnly;

    @Override
    protected void generateUi() {
        setModal(true);
        // The window gets no close control, so the user leaves it only through OK or cancel, and
        // both reach the listener.
        setClosable(false);
        setWidth("400px");
        setHeight("400px");
        navigationView = new NavigationView();
        navigationView.setContent(content);
        content.setSpacing(true);
        content.setMargin(true);
        navigationManager = new NavigationManager(navigationView);
        setContent(navigationManager);
        navigationManager.setSizeFull();

        initOkButton();
        initCancelButton();

        // The roles panel is created before the toolbar, because the toolbar takes its add-role
        // button.
        cardRolesUi = new CardRolesUiImpl();
        content.addComponent((Component) cardRolesUi);

        refusedOnly = new Switch(getMessage("refusedOnlyCaption"));
        content.addComponent(refusedOnly);

        initComment();

        downToolbar = new NavigationBar();
        downToolbar.setLeftComponent(cardRolesUi.getAddRoleButton());
        navigationView.setToolbar(downToolbar);
    }

    @Override
    protected void cancel() {
        // This depends on init having set the listener.
        listener.onClose();
    }

    @Override
    protected void commit() {
        listener.onCommit();
    }

    @Override
    public void init(TransitionFormUi.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setDueDateLabel(String dueDateLabel) {
    }

    @Override
    public void setDueDateRequired(Boolean required) {
    }

    @Override
    public void setCommentRequired(Boolean required) {
        comment.setRequired(required);
    }

    @Override
    public void setCommentVisible(Boolean visible) {
        comment.setVisible(visible);
    }

    @Override
    public void setRefusedOnlyVisible(Boolean visible) {
        refusedOnly.setVisible(visible);
    }

    @Override
    public Boolean getRefusedOnly() {
        // The Switch value is cast to Boolean.
        return (Boolean) refusedOnly.getValue();
    }

    @Override
    public CardRolesUi getCardRolesUi() {
        return cardRolesUi;
    }

    @Override
    public void setCardRolesUIVisible(boolean visible) {
        // Only the roles panel's layout is hidden or shown. Its add-role button stays in the
        // toolbar either way.
        cardRolesUi.setCardRolesLayoutVisible(visible);
    }

    @Override
    public NavigationManager getNavigationManager() {
        return navigationManager;
    }
}
