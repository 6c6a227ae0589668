/*
 * Base for popover views that share the observer list and message lookup of the navigation views
 * but hold no bean container. The constructor keeps the parameters and sets the message package
 * from the concrete subclass. getMessage falls back to the subclass's own class only when that
 * package has later been set to null.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.pattern.observer.Observer;
import com.telsaria.mobile.web.pattern.observer.Subscriber;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.data.util.BeanItemContainer;

import java.util.ArrayList;

public abstract class AbstractPopoverView extends Popover implements Subscriber, IView {

    /**
     * Raw Observer list; registering the same observer twice notifies it twice, and removeObserver
     * drops only the first copy.
     */
    private ArrayList observers = new ArrayList();
    protected TransactionParameters param;
    protected String msgPackage;

    public AbstractPopoverView(TransactionParameters param) {
        this.param = param;
        setMsgPackage(this.getClass().getPackage().getName());
    }

    public void setNewValue(AbstractTransactionParameters param) {
    }

    public void refresh() {
    }

    public void refresh(TransactionParameters param) {
    }

    /**
     * The getter always returns null and the setter below discards its argument.
     */
    @Override
    public BeanItemContainer getBeanItemContainer() {
        return null;
    }

    @Override
    public void setBeanItemContainer(BeanItemContainer beanItemContainer) {
    }

    public void registerObserver(Observer o) {
        observers.add(o);
    }

    public void removeObserver(Observer o) {
        int i = observers.indexOf(o);
        if (i >= 0) {
            observers.remove(i);
        }
    }

    public void notifyObservers(TransactionParameters transactionParameters) {
        // Observers are called in registration order; an exception from one skips those after it.
        for (int i = 0; i < observers.size(); i++) {
            Observer observer = (Observer) observers.get(i);
            observer.update(transactionParameters);
        }
    }

    protected String getMessage(String key) {
        String message = null;
        // The constructor fills msgPackage, so the class-based branch runs only after
        // setMsgPackage(null).
        if (msgPackage != null) {
            message = AppBeans.get(Messages.class).getMessage(msgPackage, key);
        } else {
            message = AppBeans.get(Messages.class).getMessage(this.getClass(), key);
        }
        return message;
    }

    public String getMsgPackage() {
        return msgPackage;
    }

    public void setMsgPackage(String msgPackage) {
        this.msgPackage = msgPackage;
    }

    public void onOpen() {
    }

    public void onClose() {
    }
}
