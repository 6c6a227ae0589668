/*
 * Back button that asks for confirmation before leaving a view with unsaved changes. It intercepts
 * the client's variable change. When the view reports that it is modified, it opens a yes/no
 * dialog and forwards the original event to Button only on yes. Otherwise it forwards the event at
 * once.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.mainview.DialogView;
import com.telsaria.mobile.web.ui.abstractview.AbstractView;
import com.vaadin.ui.Button;

import java.util.Map;

public class BackNavigationButton extends Button {

    private static final String STYLE_NAME_BACK_BUTTON = "back";

    private static final String MODIFIED_MSG = "modifiedMsg";

    private static final String MODIFIED_CAPTION = "modifiedCaption";

    private AbstractView view;

    public BackNavigationButton(AbstractView view) {
        this.view = view;
        setVisible(true);
        setStyleName(STYLE_NAME_BACK_BUTTON);
    }

    @Override
    public void changeVariables(final Object source, final Map<String, Object> variables) {
        // Click listeners run inside super.changeVariables, so holding back that call holds back
        // the navigation until the user answers.
        if (view.isModified()) {
            check(source, variables);
        } else {
            super.changeVariables(source, variables);
        }
    }

    private void check(final Object source, final Map<String, Object> variables) {

        String exitMsg = AppBeans.get(Messages.class).getMessage(AppMobile.class, MODIFIED_MSG);
        String exitCaption = AppBeans.get(Messages.class).getMessage(AppMobile.class, MODIFIED_CAPTION);
        DialogView dialogView = new DialogView(exitCaption, exitMsg, DialogView.YES_NO,
                new DialogView.ActionHandler() {
                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        // Replays the captured source and variables through the superclass,
                        // bypassing the modified check so the dialog does not open again.
                        BackNavigationButton.super.changeVariables(source, variables);
                    }
                }, new DialogView.ActionHandler() {
                    // Answering no drops the event, and the view stays open with its changes.
                    @Override
                    public void buttonClick(ClickEvent event) {
                        //do nothing
                    }
                });

        // The dialog opens as a sub-window of the window this button is attached to.
        this.getWindow().addWindow(dialogView);
    }
}
