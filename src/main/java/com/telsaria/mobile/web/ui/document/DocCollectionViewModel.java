/*
 * Builds the document list screen. createView loads documents through the entity repository with
 * the current filter, adds them to the bean container, and hands that container, a localized
 * caption and, when needed, the document count to a new DocCollectionView through transaction
 * parameters. getQuery selects distinct documents that are not templates, not versions of another
 * document and not archived, ordered by date and time.
 */
package com.telsaria.mobile.web.ui.document;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.viewmodel.CollectionViewModelImpl;

import java.util.HashMap;
import java.util.Map;

public class DocCollectionViewModel extends CollectionViewModelImpl {

    private static final String DOC_COLLECTION = "docCollection";

    @Override
    public AbstractNavigationView createView() {
        final Map<String, Object> loadParams = new HashMap<String, Object>();
        loadParams.put("filterEntity", filterEntity);
        loadParams.put("filterComponentId", filterComponentId);

        entityRepository.load(loadParams);
        beanItemContainer.addAll(entityRepository.getEntityCollection());
        final TransactionParameters params = new TransactionParameters();
        params.setSmartphone(managerMediator.isSmartphone());
        // This key must match the one DocCollectionView reads its data source from.
        params.put(DOC_COLLECTION, beanItemContainer);
        params.put("caption", AppBeans.get(Messages.class).getMessage("com.telsaria.mobile.web.ui.foldercollection",
                getDisplayName()));

        // The count is taken after the load, and it is passed on only when isInitLoadNextBar
        // accepts it.
        final int entityCollectionSize = entityRepository.getEntityCollection().size();
        if (isInitLoadNextBar(entityCollectionSize)) {
            params.put("ENTITY_COUNT_PARAM_ID", entityCollectionSize);
        }
        final DocCollectionView docCollectionView = new DocCollectionView();
        docCollectionView.setParams(params);
        return docCollectionView;
    }

    @Override
    protected String getQuery() {
        return "select distinct d from df$Doc d where d.template = false and d.versionOf is null and d.isArchivedDoc=false order by d.dateTime";
    }
}
