/*
 * Base layout for views that keeps observers and pushes TransactionParameters to them, and looks
 * up localized messages. The constructor only stores the parameters and picks the message pack;
 * building the content is left to initView in a subclass. The refresh, open, close and setNewValue
 * hooks are empty here, so a subclass overrides only the ones it needs.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.pattern.observer.Observer;
import com.telsaria.mobile.web.pattern.observer.Subscriber;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.IView;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.CssLayout;

import java.util.ArrayList;

public abstract class AbstractCssLayout extends CssLayout implements Subscriber, IView {

    /**
     * Registration order is kept and duplicates are allowed, so an observer registered twice is
     * updated twice for each notification.
     */
    private ArrayList observers = new ArrayList();

    protected TransactionParameters param;

    protected String msgPackage;

    private BeanItemContainer beanItemContainer;

    public AbstractCssLayout(TransactionParameters param){
        this.param = param;
        // getClass() returns the runtime subclass, so the default message pack is the concrete
        // view's package rather than this one.
        setMsgPackage(getClass().getPackage().getName());
    }

    public abstract void initView(TransactionParameters param);

    public void setNewValue(AbstractTransactionParameters event) {
    }

    public BeanItemContainer getBeanItemContainer() {
        return beanItemContainer;
    }

    public void setBeanItemContainer(BeanItemContainer beanItemContainer) {
        this.beanItemContainer = beanItemContainer;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void refresh(TransactionParameters param) {
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    public void registerObserver(Observer o) {
        observers.add(o);
    }

    public void removeObserver(Observer o) {
        // indexOf compares with equals, so only the first matching registration is removed. Each
        // duplicate needs its own call, and an observer that was never registered is ignored.
        int i = observers.indexOf(o);
        if (i >= 0) {
            observers.remove(i);
        }
    }

    public void notifyObservers(TransactionParameters param) {
        // Calls each observer synchronously, in registration order, with the same param object.
        for (int i = 0; i < observers.size(); i++) {
            Observer observer = (Observer) observers.get(i);
            observer.update(param);
        }
    }

    protected String getMessage(String key) {
        // The key is resolved in the pack named by msgPackage, so a later setMsgPackage call
        // redirects all following lookups.
        return AppBeans.get(Messages.class).getMessage(getMsgPackage(), key);
    }

    public String getMsgPackage() {
        return msgPackage;
    }

    public void setMsgPackage(String msgPackage) {
        this.msgPackage = msgPackage;
    }
}
