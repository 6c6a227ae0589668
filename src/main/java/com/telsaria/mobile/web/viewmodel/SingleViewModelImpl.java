/*
 * Adds a common close command and the building of card process actions to the view-model chain.
 */
package com.telsaria.mobile.web.viewmodel;

import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelCode;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.actions.IAction;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.workflow.core.entity.Card;

public abstract class SingleViewModelImpl extends AbstractViewModel {
    /**
     * On "CLOSE_ACTION" it asks the mediator to open the DEFAULT view model, passing the entity
     * manager's default entity view and that manager's id, then clears the hierarchy selection.
     * Other ids get only the base handling here.
     */
    @Override
    public void execute(TransactionParameters params) {
        super.execute(params);
        String id = (String) params.get("id");
        if ("CLOSE_ACTION".equals(id)) {
            ViewModelParam viewModelParam = new ViewModelParam(ViewModelCode.DEFAULT);
            AbstractNavigationManager abstractNavigationManager = managerMediator.getNavigationManager("EntityManager");
            viewModelParam.put("DefaultEntityView",
                    abstractNavigationManager.getDefaultEntityView());
            viewModelParam.put("NavigationManager",
                    abstractNavigationManager.getId());
            managerMediator.initView(viewModelParam);
            managerMediator.getNavigationManager("HierarchyManager").cancelSelected();
        } else {
            return;
        }
    }

    /**
     * Builds the card's action collection, sets this view model as its decorator before
     * initialising it, and returns the resulting actions.
     */
    protected IAction initProcessEntityActionCollection(Card card) {
        AbstractActionCollections processActions = initActions(card);
        processActions.setViewModelDecorator(this);
        processActions.initActions();
        return processActions.getActions();
    }
}
