/*
 * Shows a modal popover with one button per message key from "entityCollection", each captioned
 * with that key's message. A click sends "ClickEventViewModel" with the raw key as "currentClass"
 * to the observers and then closes the popover.
 */
package com.telsaria.mobile.web.ui.choice;

import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractPopoverView;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

public class ChoiceView extends AbstractPopoverView implements Window.ResizeListener {

    protected List<String> entityCollection = new ArrayList<String>();
    protected static final String WHITE_BUTTON_STYLE = "white";

    public ChoiceView(TransactionParameters param) {
        super(param);
        // Replaces the empty default list; the popover's buttons are built only when "initView"
        // has any non-null value.
        entityCollection = (List<String>) param.get("entityCollection");
        setCaption(getMessage("Collection"));
        setModal(true);
        setClosable(true);
        setWidth("320px");
        Object isInitView = param.get("initView");
        if (isInitView != null) {
            initView(param);
        }
    }

    @Override
    public void initView(TransactionParameters param) {
        for (String actionMsg : entityCollection) {
            Button newActionButton = new Button();
            // The listener keeps the raw key, while the caption shows its localized message.
            newActionButton.addListener(new ChoiceListener(actionMsg));
            newActionButton.setCaption(getMessage(actionMsg));
            newActionButton.setWidth("100%");
            newActionButton.addStyleName(WHITE_BUTTON_STYLE);
            addComponent(newActionButton);
        }
        setWidth("320px");
    }

    @Override
    public void windowResized(Window.ResizeEvent e) {
        // Repaints the popover whenever the window is resized.
        requestRepaint();
    }

    protected class ChoiceListener implements Button.ClickListener {
        private String selectedItem;

        protected ChoiceListener(String selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        public void buttonClick(final Button.ClickEvent event) {
            TransactionParameters transactionParameters = new TransactionParameters();
            transactionParameters.put("id", "ClickEventViewModel");
            transactionParameters.put("currentClass", selectedItem);
            notifyObservers(transactionParameters);
            // Observers are notified before the popover closes.
            ChoiceView.this.close();
        }
    }
}
