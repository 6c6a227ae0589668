/*
 * Lifecycle contract for a view: initialise from a parameter map, accept new values, refresh with
 * or without parameters, hold a Vaadin BeanItemContainer, and react to opening and closing.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.vaadin.data.util.BeanItemContainer;

public interface IView {
    /**
     * @param param Map stores key and value
     */
    void initView(TransactionParameters param);

    void setNewValue(AbstractTransactionParameters param);

    void refresh();

    void refresh(TransactionParameters transactionParameters);

    BeanItemContainer getBeanItemContainer();

    void setBeanItemContainer(BeanItemContainer beanItemContainer);

    void onOpen();

    void onClose();
}
