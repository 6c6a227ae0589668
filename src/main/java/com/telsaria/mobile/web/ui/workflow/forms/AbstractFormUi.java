/*
 * Base popover for mobile workflow forms. Subclasses build their layout in generateUi and may use
 * helpers that add a comment field and Cancel and OK buttons, which route to cancel and commit.
 * Captions and labels come from the message pack of the concrete class.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.ui.Button;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

public abstract class AbstractFormUi extends Popover implements Window.ResizeListener {

    protected VerticalLayout content = new VerticalLayout();

    protected Button okButton;
    /**
     * generateUi must set this before initCancelButton, initOkButton or setFormCaption, which put
     * the buttons and caption on it.
     */
    protected NavigationView navigationView;
    protected Button cancelButton;

    protected TextArea comment;

    public AbstractFormUi() {
        // This runs before any subclass field initializers, so generateUi must not rely on fields
        // the subclass initializes at declaration.
        generateUi();
    }

    protected abstract void generateUi();

    protected void initComment() {
        comment = new TextArea(getMessage("comment"));
        content.addComponent(comment);
        comment.setWordwrap(true);
        comment.setRows(5);
        comment.setMaxLength(255);
        comment.setWidth("100%");
        comment.setDebugId("comment");
    }

    protected void initCancelButton() {
        cancelButton = new Button(getMessage("cancel"), new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                cancel();
            }
        });
        cancelButton.setDebugId("cancel");
        navigationView.setLeftComponent(cancelButton);
    }

    protected abstract void cancel();

    protected void initOkButton() {
        okButton = new Button(getMessage("ok"), new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                commit();
            }
        });
        okButton.setDebugId("ok");
        navigationView.setRightComponent(okButton);
    }

    protected abstract void commit();

    /**
     * Valid only after initComment has created the text area.
     */
    public String getComment() {
        return (String) comment.getValue();
    }

    protected String getMessage(String name) {
        return AppBeans.get(Messages.class).getMessage(getClass(), name);
    }

    public void setFormCaption(String caption) {
        navigationView.setCaption(caption);
    }

    public void showMessage(String message) {
        getWindow().showNotification(message);
    }

    public void closeForm() {
        close();
    }

    /**
     * On browser resize, repaint the popover and re-center it so it stays in view.
     */
    public void windowResized(Window.ResizeEvent e) {
        requestRepaintAll();
        center();
        fireResize();
    }
}
