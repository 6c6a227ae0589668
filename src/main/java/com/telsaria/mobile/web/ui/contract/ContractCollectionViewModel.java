/*
 * Builds the contract list screen. createView loads contract entities through the inherited
 * repository using the current filter settings, copies them into the bean container, and hands
 * that container to a new DocCollectionView. It sends the device flag and a localized caption
 * along with it through TransactionParameters. getQuery supplies a JPQL-style query for contracts
 * that are not templates, not versions of another card and not archived, ordered by dateTime.
 */
package com.telsaria.mobile.web.ui.contract;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.document.DocCollectionView;
import com.telsaria.mobile.web.viewmodel.CollectionViewModelImpl;

import java.util.HashMap;
import java.util.Map;

public class ContractCollectionViewModel extends CollectionViewModelImpl {

    private static final String DOC_COLLECTION = "docCollection";

    @Override
    public AbstractNavigationView createView() {
        Map<String, Object> loadParams = new HashMap<>();
        loadParams.put("filterEntity", filterEntity);
        loadParams.put("filterComponentId", filterComponentId);
        // The filter entity and component id travel to the repository only through this map; its
        // keys are the literal strings shown.
        entityRepository.load(loadParams);
        beanItemContainer.addAll(entityRepository.getEntityCollection());
        TransactionParameters params = new TransactionParameters();
        params.setSmartphone(managerMediator.isSmartphone());
        params.put(DOC_COLLECTION, beanItemContainer);
        params.put("caption", AppBeans.get(Messages.class).getMessage("com.telsaria.mobile.web.ui.foldercollection", getDisplayName()));
        // The count is added only when isInitLoadNextBar accepts it. Otherwise the view receives
        // no ENTITY_COUNT_PARAM_ID entry at all.
        int entityCollectionSize = entityRepository.getEntityCollection().size();
        if (isInitLoadNextBar(entityCollectionSize))
            params.put("ENTITY_COUNT_PARAM_ID", entityCollectionSize);
        DocCollectionView docCollectionView = new DocCollectionView();
        docCollectionView.setParams(params);
        return docCollectionView;
    }

    @Override
    protected String getQuery() {
        // distinct keeps a contract from appearing twice in one result. The ordering is ascending
        // by dateTime, since no direction is given.
        return "select distinct d from df$Contract d where d.template = false and d.versionOf is null and d.isArchivedDoc=false order by d.dateTime";
    }
}
