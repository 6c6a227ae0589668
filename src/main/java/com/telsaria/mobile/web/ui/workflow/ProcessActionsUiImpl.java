/*
 * Vaadin view that shows each action as a coloured button in a vertical group and passes clicks to
 * the listener set by init. init must come before any click, or the click handler calls a null
 * listener.
 */
package com.telsaria.mobile.web.ui.workflow;

import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.NativeButton;

public class ProcessActionsUiImpl extends CssLayout implements ProcessActionsUi {
    protected CssLayout actionsVerticalComponentGroup = new CssLayout();

    protected ProcessActionsUi.Listener listener;

    public ProcessActionsUiImpl() {
        generateUi();
    }

    /**
     * Runs from the constructor, so an overriding subclass runs before its own field initialisers.
     */
    protected void generateUi() {
        this.addStyleName("option-selected");
        addComponent(actionsVerticalComponentGroup);
        actionsVerticalComponentGroup.addStyleName("actions-vertical");
    }

    public void init(ProcessActionsUi.Listener listener) {
        this.listener = listener;
    }

    /**
     * Each button sits in its own margin layout and carries the action id as its debug id; the
     * click sends that id to the listener.
     */
    public void addAction(final String actionId, String caption, String style) {
        CssLayout newLayout = new CssLayout();
        newLayout.setMargin(true);
        newLayout.addStyleName("action-layout");

        NativeButton newActionButton = new NativeButton(caption);
        newActionButton.setDebugId(actionId);
        newActionButton.setHeight("45px");
        newActionButton.addStyleName("from-button");
        newActionButton.addStyleName("option");

        // "wf-success" gives green and "wf-failure" gives red; any other style, including null,
        // gives blue.
        if("wf-success".equals(style)) {
            newActionButton.addStyleName("option-green");
        } else if ("wf-failure".equals(style)) {
            newActionButton.addStyleName("option-red");
        } else {
            newActionButton.addStyleName("option-blue");
        }

        newActionButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.onAction(actionId);

            }
        });

        newLayout.addComponent(newActionButton);
        actionsVerticalComponentGroup.addComponent(newLayout);
    }
}
