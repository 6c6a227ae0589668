/*
 * Supplies the contract screen. It creates document access data for the current entity, picks a
 * smartphone or tablet view bean, gives that view the access data and transaction parameters, and
 * provides the action collection. createView uses the accessData field that createAccessData
 * fills, so createAccessData has to run first.
 */
package com.telsaria.mobile.web.ui.contract;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.document.MobileDocAccessData;
import com.telsaria.mobile.web.viewmodel.EntityViewModel;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.workflow.core.entity.Card;

import java.util.Collections;

public class ContractViewModel extends EntityViewModel {
    /**
     * Set by createAccessData and passed to the view in createView; it stays null until then.
     */
    private MobileDocAccessData accessData;

    @Override
    protected DefaultCardAccessData createAccessData() {
        // The prototype bean receives the entity as ITEM, and the item is then set again as a Doc.
        accessData = (MobileDocAccessData) AppBeans.getPrototype("thesis_DocAccessData", Collections.singletonMap("ITEM", getCurrentEntity()));
        accessData.setItem((Doc) getCurrentEntity());
        return accessData;
    }

    @Override
    public AbstractNavigationView createView() {
        AbstractNavigationView abstractNavigationView = null;
        // The bean name depends on isSmartphone. The result is cast to AbstractSingleEntityView so
        // it can receive the access data.
        if (managerMediator.isSmartphone())
            abstractNavigationView = (AbstractNavigationView) AppBeans.get("Contract.smartphone.lookup");
        else
            abstractNavigationView = (AbstractNavigationView) AppBeans.get("Contract.lookup");
        ((AbstractSingleEntityView) abstractNavigationView).setAbstractWfAccessData(accessData);
        abstractNavigationView.setParams(transactionParameters);
        return abstractNavigationView;
    }

    @Override
    public void execute(TransactionParameters transactionParameters) {
        super.execute(transactionParameters);
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        // The action collection is looked up by bean name and given the mediator; currentCard is
        // not used.
        AbstractActionCollections docActionCollection = (AbstractActionCollections) AppBeans.get("ActionCollection");
        docActionCollection.setManagerMediator(getManagerMediator());
        return docActionCollection;
    }
}
