/*
 * Base for touch navigation views that carry transaction parameters, a bean container and a list
 * of observers. setParams stores the parameters, points message lookups at the concrete subclass's
 * package and copies the smartphone flag, so it must run before getMessage or isSmartphone are
 * relied on. Subclasses build their content in initView, and registered observers receive whatever
 * parameters notifyObservers is given, in registration order.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.pattern.observer.Observer;
import com.telsaria.mobile.web.pattern.observer.Subscriber;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.vaadin.addon.touchkit.ui.HorizontalComponentGroup;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;

public abstract class AbstractNavigationView extends NavigationView implements Subscriber, IView {

    /**
     * Raw list of Observer instances with no duplicate check, so an observer registered twice is
     * notified twice.
     */
    private ArrayList observers = new ArrayList();
    private BeanItemContainer beanItemContainer;
    public static final String GO_TO_NAV_VIEW_ID = "GoToNavView";
    public static final String GO_TO_DOC_VIEW_ID = "GoToDocView";
    public static final String REFRESH_COUNT = "RefreshCount";
    public static final String ID = "id";
    public static final String BUTTON_CLICK_PARAM_ID = "buttonClickParam";
    public static final String INIT_DOC = "initDoc";
    protected HorizontalLayout leftActionsToolbar = new HorizontalLayout();
    protected HorizontalComponentGroup navigationActionsComponentGroup = new HorizontalComponentGroup();
    private TransactionParameters param;
    protected boolean isSmartphone = false;
    private String msgPackage;

    /**
     * param is stored before checkIsSmartphone reads it; getClass() is the runtime subclass, so
     * messages come from that subclass's package.
     */
    public void setParams(TransactionParameters param) {
        this.param = param;
        setMsgPackage(this.getClass().getPackage().getName());
        checkIsSmartphone();
    }

    public TransactionParameters getParam() {
        return param;
    }

    /**
     * Проверяет, является ли устройсво смартфоном
     */
    private void checkIsSmartphone() {
        // With null parameters the flag keeps its earlier value, which is false on a fresh view.
        if (param == null) {
            return;
        }
        this.isSmartphone = param.isSmartphone();
    }

    public abstract void initView(TransactionParameters param);

    public void onOpen() {
    }

    public void onClose() {
    }

    public void setNewValue(AbstractTransactionParameters param) {
    }

    @Override
    public BeanItemContainer getBeanItemContainer() {
        return beanItemContainer;
    }

    public void setBeanItemContainer(BeanItemContainer beanItemContainer) {
        this.beanItemContainer = beanItemContainer;
    }

    public void refresh() {
    }

    public void refresh(TransactionParameters param) {
    }

    public void registerObserver(Observer o) {
        observers.add(o);
    }

    public void removeObserver(Observer o) {
        // Only the first matching entry is removed; an observer that was never registered is
        // ignored.
        int i = observers.indexOf(o);
        if (i >= 0) {
            observers.remove(i);
        }
    }

    public void notifyObservers(TransactionParameters transactionParameters) {
        // Each observer is called in turn on the caller's thread; an exception from one stops the
        // rest.
        for (int i = 0; i < observers.size(); i++) {
            Observer observer = (Observer) observers.get(i);
            observer.update(transactionParameters);
        }
    }

    /**
     * msgPackage stays null until setParams or setMsgPackage has run.
     */
    protected String getMessage(String key) {
        return AppBeans.get(Messages.class).getMessage(getMsgPackage(), key);
    }

    public String getMsgPackage() {
        return msgPackage;
    }

    public void setMsgPackage(String msgPackage) {
        this.msgPackage = msgPackage;
    }

    public HorizontalLayout getNavigationLayout() {
        return leftActionsToolbar;
    }
}
