/*
 * Supplies the access data, the screen and the action collection for a Doc entity.
 * createAccessData creates a new access-data prototype for the current document and keeps it in a
 * field. createView later hands that stored instance to the screen it picks, so it must run after
 * createAccessData for the screen to get non-null access data. initActions fetches a shared action
 * collection and wires it to the manager mediator.
 */
package com.telsaria.mobile.web.ui.document;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.viewmodel.EntityViewModel;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.workflow.core.entity.Card;

import java.util.Collections;

public class DocViewModel extends EntityViewModel
{
    private MobileDocAccessData accessData;

    @Override
    protected DefaultCardAccessData createAccessData()
    {
        // A prototype bean gives each call a new instance, built from a one-entry map whose "ITEM"
        // key holds the current entity.
        accessData = (MobileDocAccessData) AppBeans.getPrototype("thesis_DocAccessData",
                new Object[]{ Collections.singletonMap("ITEM", getCurrentEntity()) });
        accessData.setItem((Doc) getCurrentEntity());

        return accessData;
    }

    protected void setAbstractWfAccessDataToView(DefaultCardAccessData accessData)
    {
        ((AbstractSingleEntityView) getCurrentView()).setAbstractWfAccessData(accessData);
    }

    @Override
    public AbstractNavigationView createView()
    {
        AbstractNavigationView abstractNavigationView = null;
        // Smartphones get the "Doc.smartphone.lookup" view bean, and all other devices get
        // "Doc.lookup"; both receive the same access data and transaction parameters.
        if (managerMediator.isSmartphone())
        {
            abstractNavigationView = (AbstractNavigationView) AppBeans.get("Doc.smartphone.lookup");
        }
        else abstractNavigationView = (AbstractNavigationView) AppBeans.get("Doc.lookup");
        ((AbstractSingleEntityView) abstractNavigationView).setAbstractWfAccessData(accessData);
        abstractNavigationView.setParams(transactionParameters);
        return abstractNavigationView;
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard)
    {
        AbstractActionCollections docActionCollection = (AbstractActionCollections)
                AppBeans.get("ActionCollection");
        // The collection is linked to this model's mediator before it is returned.
        docActionCollection.setManagerMediator(getManagerMediator());
        return docActionCollection;
    }
}
