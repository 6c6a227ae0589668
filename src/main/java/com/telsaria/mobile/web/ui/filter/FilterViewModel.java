/*
 * A view model that keeps the LoadContext from the parameters it receives and drops execute calls
 * whose id is "bonusParam", handing every other id to the base class.
 */
package com.telsaria.mobile.web.ui.filter;

import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.telsaria.workflow.core.entity.Card;

public class FilterViewModel extends AbstractViewModel {

    private LoadContext loadContext;

    @Override
    public void setParameters(TransactionParameters transactionParameters) {
        // The base class gets the parameters first, and the load context is then taken from the
        // same LoadContext key that FilterView reads.
        super.setParameters(transactionParameters);
        loadContext = (LoadContext) transactionParameters.get(FilterView.LOAD_CONTEXT_PARAM);
    }

    @Override
    public void execute(TransactionParameters transactionParameters) {

        String id = transactionParameters.getId();
        // The literal goes on the left, so a null id does not throw and is passed on to
        // super.execute.
        if ("bonusParam".equals(id)) {
            return;
        }
        super.execute(transactionParameters);
    }

    @Override
    protected AbstractNavigationView createView() {
        return null;
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        return null;
    }
}
