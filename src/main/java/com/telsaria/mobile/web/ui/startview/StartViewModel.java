/*
 * Supplies the start screen: a DefaultEntityView paired with the default action collection.
 */
package com.telsaria.mobile.web.ui.startview;

import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.actions.DefaultActionCollection;
import com.telsaria.mobile.web.viewmodel.SingleViewModelImpl;
import com.telsaria.workflow.core.entity.Card;

public class StartViewModel extends SingleViewModelImpl {

    @Override
    public AbstractNavigationView createView() {
        DefaultEntityView startView = new DefaultEntityView();
        startView.setParams(transactionParameters);
        // initView reads the state that setParams stored, so the null argument is fine, but this
        // call order is required.
        startView.initView(null);

        return startView;
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        // The card is ignored; each call returns a new collection.
        return new DefaultActionCollection();
    }

}
