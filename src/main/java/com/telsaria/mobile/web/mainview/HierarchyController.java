/*
 * Declares moving up and down, cancelling a selection and building the actions layout from
 * transaction parameters.
 */
package com.telsaria.mobile.web.mainview;

import com.telsaria.mobile.web.transaction.TransactionParameters;

public interface HierarchyController {
    void moveUp();

    void moveDown();

    void cancelSelected();

    void initActionsLayout(TransactionParameters transactionParameters);
}
