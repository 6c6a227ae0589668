/*
 * Base for view models that receive notifications. update passes every message to execute, and
 * execute forwards it to the decorator when one is set; without a decorator, messages stop at this
 * level. Subclasses share the mediator field and use it to reach navigation managers and the
 * application.
 */
package com.telsaria.mobile.web.viewmodel;

import com.telsaria.mobile.web.pattern.decorator.IViewModelDecorator;
import com.telsaria.mobile.web.pattern.mediator.AbstractMediator;
import com.telsaria.mobile.web.pattern.observer.Observer;
import com.telsaria.mobile.web.transaction.TransactionParameters;

public abstract class ObserverViewModel extends ViewModelBase implements Observer, IViewModelDecorator {
    protected AbstractMediator managerMediator;
    protected IViewModelDecorator viewModelDecorator;

    public ObserverViewModel() {
    }


    public void setViewModelDecorator(IViewModelDecorator viewModelDecorator) {
        this.viewModelDecorator = viewModelDecorator;
    }

    @Override
    public void update(TransactionParameters params) {
        execute(params);
    }

    @Override
    public void execute(TransactionParameters params) {
        if (viewModelDecorator != null)
            viewModelDecorator.execute(params);
    }

    public AbstractMediator getManagerMediator() {
        return managerMediator;
    }

    public void setManagerMediator(AbstractMediator managerMediator) {
        this.managerMediator = managerMediator;
    }
}
