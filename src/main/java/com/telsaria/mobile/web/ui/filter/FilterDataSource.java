/*
 * A Command whose execute returns null for every input.
 */
package com.telsaria.mobile.web.ui.filter;

import com.telsaria.mobile.web.command.Command;
import com.telsaria.mobile.web.transaction.TransactionParameters;

public class FilterDataSource implements Command {

    @Override
    public TransactionParameters execute(TransactionParameters transactionParameters) {
        return null;
    }
}
