/*
 * A single-step operation that takes a parameter bag and returns a new one.
 */
package com.telsaria.mobile.web.command;

import com.telsaria.mobile.web.transaction.TransactionParameters;

public interface Command {

    TransactionParameters execute(TransactionParameters transactionParameters);
}
