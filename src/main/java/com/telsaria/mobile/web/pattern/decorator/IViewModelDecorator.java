/*
 * A single action run against transaction parameters, chainable through ViewModelDecorator.
 */
package com.telsaria.mobile.web.pattern.decorator;

import com.telsaria.mobile.web.transaction.TransactionParameters;

public interface IViewModelDecorator {
        public void execute(TransactionParameters transactionParameters);
}
