/*
 * Placeholder view that shows a no-document-selected label and, optionally, a notification.
 * setParams records an optional message key and rebuilds the content. initView, called afterwards,
 * shows that message as a notification.
 */
package com.telsaria.mobile.web.ui.startview;

import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractView;
import com.telsaria.mobile.web.ui.style.Styles;
import com.vaadin.addon.touchkit.ui.SwipeView;
import com.vaadin.ui.Label;

public class DefaultEntityView extends AbstractView {
    private static final String NO_MESSAGE_STYLE = Styles.getNoMessageStyle();
    private static final String NO_DOCUMENT_SELECTED_MSG = "noDocumentSelected";

    private String currentInitMsg = null;

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        // A null param or a missing msg leaves currentInitMsg as it was, so a message stored by an
        // earlier call on this instance is shown again.
        if (param != null){
            Object msg = param.get("msg");
            if (msg != null){
                currentInitMsg = msg.toString();
            }
        }
        navigationActionsComponentGroup.setVisible(false);

        // An existing layout is emptied so that repeated calls do not stack labels.
        if (layout != null) {
            layout.removeAllComponents();
        } else {
            layout = new SwipeView();
        }
        Label noMessageLbl = new Label(getMessage(NO_DOCUMENT_SELECTED_MSG));
        noMessageLbl.setStyleName("light");
        noMessageLbl.addStyleName("h1");
        layout.addComponent(noMessageLbl);
        addStyleName(NO_MESSAGE_STYLE);
    }

    @Override
    public void initView(TransactionParameters transactionParameters) {
        if (currentInitMsg != null){
            // The stored value is used as a message key, not as the text itself; the method's
            // argument is ignored.
            AppMobile.get().getAppWindow().showNotification(getMessage(currentInitMsg));
        }
    }
}
