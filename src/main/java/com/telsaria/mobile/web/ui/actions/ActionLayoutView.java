/*
 * Inline layout that renders each labelled action as a styled native button, stacked in an inner
 * vertical group. For each entry it reads the listener's name when the listener is an
 * IActionListener. That name picks a green, red or blue style from the two name lists and decides
 * whether the label is localized. Clicks are forwarded to the entry's listener with a null event.
 * The entry list drives getActionsCount while the inner group holds the buttons, and
 * removeAllActions clears both.
 */
package com.telsaria.mobile.web.ui.actions;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.NativeButton;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActionLayoutView extends CssLayout implements IActionComponents, Serializable {

    private static final String FULL_WIDTH = "100%";
    private static final String POPOVER_WIDTH = "320px";
    private static final String WHITE_ADD_STYLE = "white";
    private static final String OPTION_GREEN_ADD_STYLE = "option-green";
    private static final String OPTION_RED_ADD_STYLE = "option-red";
    private static final String OPTION_BLUE_ADD_STYLE = "option-blue";
    private static final String ACTION_LAYOUT_ADD_STYLE = "action-layout";
    private static final String FROM_BUTTON_ADD_STYLE = "from-button";
    private static final String OPTION_ADD_STYLE = "option";
    private static final String ACTIONS_VERTICAL_ADD_STYLE = "actions-vertical";
    private static final String OPTION_SELECTED_ADD_STYLE = "option-selected";

    /**
     * Holds entries only; buttons added through addAction(Button) sit in the group but are not
     * counted.
     */
    private List<Map.Entry<String, Button.ClickListener>> actions = new LinkedList<Map.Entry<String, Button.ClickListener>>();
    /**
     * Every button goes into this inner group rather than directly into this layout.
     */
    private CssLayout actionsVerticalComponentGroup = new CssLayout();

    /**
     * Names here get the green style; this list is checked before the red one.
     */
    protected static List<String> greenListButton = Arrays.asList(new String[]{"Assigned.Accept", "Assigned.Complete", "Endorsement.Ok",
            "EndorsementSeq.Ok", "Improvement.ToEndorsement", "Acquaintance.Ok", "Approval.Ok",
            "Resolution.Ok", "START_PROCESS_ACTION", "Assigned.CompleteWoControl", "NotCompleted.FinishByInitiator", "NotCompleted.Assign",
            "DelayedStart.Ok", "Refused.FinishByInitiator", "Refused.Assign", "InWork.CompleteWoControl", "InControl.Ok", "Completed.Ok", "Assigned.FinishByInitiator",
            "InWork.Complete", "InWork.FinishByInitiator"});

    /**
     * Names here get the red style; a name in neither list gets blue.
     */
    protected static List<String> redListButton = Arrays.asList(new String[]{"Assigned.Refuse", "CANCEL_PROCESS",
            "Endorsement.NotOk", "EndorsementSeq.NotOk", "Approval.NotOk", "Approval.Refuse", "InWork.NotCompleted",
            "InControl.NotOk", "Completed.NotOk", "Assigned.Refuse", "InWork.Refuse", "Assigned.NotCompleted"});

    public ActionLayoutView() {
        initView();
    }

    private void createActionButton(Map.Entry<String, Button.ClickListener> action) {
        CssLayout newLayout = new CssLayout();
        newLayout.setMargin(true);
        newLayout.addStyleName(ACTION_LAYOUT_ADD_STYLE);
        Button.ClickListener value = action.getValue();
        // These defaults stay when the listener is not an IActionListener, so the button then gets
        // no color style.
        String addStyleName = "";
        String actionName = "";
        if (value instanceof IActionListener) {
            actionName = ((IActionListener) value).getName();
            addStyleName = getStyleName(actionName);
        }
        String actionKey = action.getKey();
        // Example: key Assigned.Accept with listener name Assigned.Accept shows
        // getMessage("Assigned.Accept"); a key that differs from the name is shown exactly as
        // given.
        actionKey = actionKey.equals(actionName) ? getMessage(actionKey) : actionKey;
        NativeButton newActionButton = new NativeButton(actionKey);
        newActionButton.addStyleName(addStyleName);
        newActionButton.setHeight("25px");
        newActionButton.addStyleName(FROM_BUTTON_ADD_STYLE);
        newActionButton.addStyleName(OPTION_ADD_STYLE);
        // The wrapper stands between this button and the entry's listener, so the listener never
        // receives this button's event.
        newActionButton.addListener(new ActionLayoutClickListener(value));
        newLayout.addComponent(newActionButton);
        actionsVerticalComponentGroup.addComponent(newLayout);
    }

    /**
     * Example: Approval.Refuse is not in the green list but is in the red one, so it gets
     * option-red; a name in neither list gets option-blue.
     */
    private String getStyleName(String name) {
        String addStyleName;
        if (greenListButton.contains(name)) {
            addStyleName = OPTION_GREEN_ADD_STYLE;
        } else {
            if (redListButton.contains(name)) {
                addStyleName = OPTION_RED_ADD_STYLE;
            } else {
                addStyleName = OPTION_BLUE_ADD_STYLE;
            }
        }
        return addStyleName;
    }

    private void initView() {
        addStyleName(OPTION_SELECTED_ADD_STYLE);
        // Runs from the constructor, so the group is attached before any action can be added.
        addComponent(actionsVerticalComponentGroup);
        actionsVerticalComponentGroup.addStyleName(ACTIONS_VERTICAL_ADD_STYLE);
    }

    public void addActions(List<Map.Entry<String, Button.ClickListener>> actions) {
        this.actions.addAll(actions);
        // Only the passed entries get buttons, so buttons for earlier entries are not duplicated.
        for (Map.Entry<String, Button.ClickListener> action : actions) {
            createActionButton(action);
        }
    }

    public void addAction(Map.Entry<String, Button.ClickListener> action) {
        actions.add(action);
        createActionButton(action);
    }

    public void addAction(Button actionButton) {
        // Ready-made buttons get the white style and are not counted by getActionsCount.
        actionButton.addStyleName(WHITE_ADD_STYLE);
        actionsVerticalComponentGroup.addComponent(actionButton);
    }

    public void removeAllActions() {
        actions.clear();
        actionsVerticalComponentGroup.removeAllComponents();
    }

    protected String getMessage(String key) {
        String pack = this.getClass().getPackage().getName();
        return AppBeans.get(Messages.class).getMessage(pack, key);
    }

    public int getActionsCount() {
        return actions.size();
    }

    /**
     * Does nothing, since this layout opens no window of its own.
     */
    public void closeActionView() {
    }

    class ActionLayoutClickListener implements Button.ClickListener {

        private Button.ClickListener actionButtonListener;

        ActionLayoutClickListener(Button.ClickListener actionButtonListener) {
            this.actionButtonListener = actionButtonListener;
        }

        public void buttonClick(Button.ClickEvent event) {
            // The real event is dropped; with getEvent null, AbstractActionClickListener skips its
            // window removal.
            actionButtonListener.buttonClick(null);
        }
    }
}
