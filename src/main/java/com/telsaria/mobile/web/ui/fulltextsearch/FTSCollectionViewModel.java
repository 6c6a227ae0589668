/*
 * Runs a full-text search and builds the view that lists its results. setParameters must come
 * before createView, because it extracts the search term and creates the params that createView
 * loads with and then hands to the view. initEntityRepository sets up a lazily loading repository
 * backed by FtsLoader, capped at the configured fetch size, plus an empty TsCard container if
 * there is none yet. createView loads the results, copies them into that container, and stores the
 * container, caption and possibly an entity count in params before building the view.
 */
package com.telsaria.mobile.web.ui.fulltextsearch;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.mobile.web.MobileWebConfig;
import com.telsaria.mobile.web.repository.lazy.FtsLoader;
import com.telsaria.mobile.web.repository.lazy.LazyCollectionRepository;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.viewmodel.CollectionViewModelImpl;
import com.telsaria.thesis.core.entity.TsCard;
import com.vaadin.data.util.BeanItemContainer;

import java.util.Collections;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class FTSCollectionViewModel extends CollectionViewModelImpl {

    /**
     * Package-private key shared with FTSCollectionView, which reads the container back under it.
     */
    static final String FULL_TEXT_SEARCH_COLLECTION = "fullTextSearchCollection";
    /**
     * Separate from the inherited transactionParameters; these are the parameters passed on to the
     * view.
     */
    private TransactionParameters params;

    @Override
    protected AbstractNavigationView createView() {
        // The repository gets an immutable one-entry map holding only the search term.
        entityRepository.load(
                Collections.singletonMap("searchTerm", params.get("searchTerm"))
        );

        // isNotEmpty is false for both a null and an empty collection, so nothing is added in
        // either case.
        if (CollectionUtils.isNotEmpty(entityRepository.getEntityCollection())) {
            beanItemContainer.addAll(entityRepository.getEntityCollection());
        }
        params.setSmartphone(managerMediator.isSmartphone());
        params.put(FTSCollectionViewModel.FULL_TEXT_SEARCH_COLLECTION, beanItemContainer);
        String filterComponentId = (String) transactionParameters.get("filterComponentId");
        // As in setParameters, everything before the first '$' is the caption; with no '$', the
        // whole id. For example, "contract$fts" gives the caption "contract".
        String searchTerm = StringUtils.substringBefore(filterComponentId, "$");
        params.put("caption", searchTerm);
        // The count parameter is set only when isInitLoadNextBar accepts the number of loaded
        // results.
        if (isInitLoadNextBar(beanItemContainer.size())) {
            params.put("ENTITY_COUNT_PARAM_ID", beanItemContainer.size());
        }
        FTSCollectionView view = new FTSCollectionView();
            view.setParams(params);
        return view;
    }

    @Override
    public void setParameters(TransactionParameters transactionParameters) {
        super.setParameters(transactionParameters);
        String filterComponentId = (String) transactionParameters.get("filterComponentId");
        // With no '$' the whole id is the term, and a null id gives a null term.
        String searchTerm = StringUtils.substringBefore(filterComponentId, "$");
        // Each call replaces the previous params, so only the latest search term is kept.
        params = new TransactionParameters();
        params.put("searchTerm", searchTerm);
    }

    @Override
    protected void initEntityRepository() {
        FtsLoader ftsLoader = new FtsLoader();
        entityRepository = new LazyCollectionRepository(ftsLoader);
        MobileWebConfig webConfig = AppBeans.get(Configuration.class).getConfig(MobileWebConfig.class);
        ((LazyCollectionRepository)entityRepository).setMaxResults(webConfig.getDefaultFetchSize());
        // An existing container is kept, so repeated initialisation does not replace it.
        if (beanItemContainer == null) {
            beanItemContainer = new BeanItemContainer<TsCard>(TsCard.class);
        }
    }

}
