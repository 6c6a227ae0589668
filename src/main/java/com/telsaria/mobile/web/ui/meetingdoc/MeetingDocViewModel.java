/*
 * Supplies the meeting-document parts of the generic entity view model: access data built around
 * the current entity, a view chosen by device type, and the shared action collection.
 * createAccessData keeps the access data in a field that createView hands to the view, so it must
 * run first.
 */
package com.telsaria.mobile.web.ui.meetingdoc;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.viewmodel.EntityViewModel;
import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.telsaria.thesis.gui.processaction.doc.MeetingDocAccessData;
import com.telsaria.workflow.core.entity.Card;

import java.util.Collections;

public class MeetingDocViewModel extends EntityViewModel {
    private MeetingDocAccessData accessData;

    @Override
    protected DefaultCardAccessData createAccessData() {
        // The prototype gets the entity in a map under "ITEM", and setItem then sets the typed
        // item as well.
        accessData = (MeetingDocAccessData) AppBeans.getPrototype("thesis_MeetingDocAccessData",
                new Object[] { Collections.singletonMap("ITEM", getCurrentEntity())});
        accessData.setItem((MeetingDoc)getCurrentEntity());
        return accessData;
    }

    @Override
    protected AbstractNavigationView createView() {
        // Smartphones get the "MeetingDoc.smartphone.lookup" bean and every other device gets
        // "MeetingDoc.lookup"; both must be AbstractSingleEntityView.
        AbstractNavigationView abstractNavigationView = (managerMediator.isSmartphone())
                ? (AbstractNavigationView) AppBeans.get("MeetingDoc.smartphone.lookup")
                : (AbstractNavigationView) AppBeans.get("MeetingDoc.lookup");

        ((AbstractSingleEntityView)abstractNavigationView).setAbstractWfAccessData(accessData);
        abstractNavigationView.setParams(transactionParameters);
        return abstractNavigationView;
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        // The same "ActionCollection" bean is used whatever the card; currentCard is not read.
        AbstractActionCollections docActionCollection= (AbstractActionCollections) AppBeans.get("ActionCollection");
        docActionCollection.setManagerMediator(getManagerMediator());
        return docActionCollection;
    }
}
