/*
 * Base for decorators that wrap another IViewModelDecorator; execute only forwards to the wrapped
 * instance, which must be non-null, and subclasses add behaviour around that call.
 */
package com.telsaria.mobile.web.pattern.decorator;

import com.telsaria.mobile.web.transaction.TransactionParameters;

public abstract class ViewModelDecorator implements IViewModelDecorator {

    protected IViewModelDecorator viewModelDecorator;

    public ViewModelDecorator(IViewModelDecorator viewModelDecorator) {
        this.viewModelDecorator = viewModelDecorator;
    }

    public void execute(TransactionParameters transactionParameters){
        viewModelDecorator.execute(transactionParameters);
    }

}
