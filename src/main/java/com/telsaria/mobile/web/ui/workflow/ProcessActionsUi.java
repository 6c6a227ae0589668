/*
 * Contract between the action logic and its view: the view lists actions and reports clicks to a
 * Listener.
 */
package com.telsaria.mobile.web.ui.workflow;

import com.telsaria.mobile.web.transaction.TransactionParameters;

public interface ProcessActionsUi {

    interface Listener {
        void onAction(String actionId);
        void notify(TransactionParameters parameters);
    }

    void init(Listener listener);

    void addAction(String actionId, String caption, String style);
}
