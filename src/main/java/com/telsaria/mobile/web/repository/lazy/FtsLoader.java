/*
 * Runs a full-text search once and serves its hits page by page as loaded entities. The first load
 * whose params carry a non-blank searchTerm asks the full-text service for a paged search over the
 * card meta classes listed in MobileAppConfig, and the loader keeps that result. Every load then
 * takes the inherited firstResult and maxResults window of the kept result and loads the matching
 * entities through MobileDataSupplier. getCount reads the total from the kept result.
 */
package com.telsaria.mobile.web.repository.lazy;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.mobile.web.MobileAppConfig;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.thesis.core.app.ThesisFtsService;
import com.telsaria.thesis.core.entity.filter.RangeSearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class FtsLoader extends AbstractLazyLoader {

    public static final String SEARCH_TERM_PARAM = "searchTerm";

    /**
     * These service beans are looked up by name when the loader is constructed.
     */
    private ThesisFtsService ftsService = AppBeans.get("cuba_FtsService");
    private Configuration configuration = AppBeans.get("cuba_Configuration");
    private Metadata metadata = AppBeans.get("cuba_Metadata");
    private MobileDataSupplier dataSupplier = AppBeans.get(MobileDataSupplier.class);

    private RangeSearchResult searchResult;

    @Override
    public Collection<Entity> load(Map<String, Object> params) {
        Collection<Entity> result = new ArrayList<>();
        // Once a result is kept, later loads skip the search and ignore searchTerm, so searching
        // for another term needs a new loader. If the term is blank, the result stays null: load
        // returns an empty list, getCount gives 0, and a later load may still search. params must
        // not be null.
        if (searchResult == null) {
            String searchTerm = (String) params.get(SEARCH_TERM_PARAM);
            if (StringUtils.isNotBlank(searchTerm)) {
                MobileAppConfig mobileAppConfig = configuration.getConfig(MobileAppConfig.class);
                searchResult = ftsService.pagedSearch(searchTerm, mobileAppConfig.getCardsMetaClasses());
            }
        }
        processSearchResult(result);

        return result;
    }

    @Override
    public int getCount() {
        return searchResult == null ? 0 : searchResult.getCount();
    }

    private void processSearchResult(Collection<Entity> result) {
        if (searchResult != null) {
            // The range maps each entity name to the ids of its hits inside the window. Each name
            // is loaded with one query, so results come grouped by entity name in the map's
            // iteration order.
            Map<String, Set<UUID>> range = searchResult.getRange(firstResult, maxResults);
            if (range != null) {
                for (String entityName : range.keySet()) {
                    Set<UUID> ids = range.get(entityName);
                    if (CollectionUtils.isNotEmpty(ids)) {
                        // getClassNN fails for a name that metadata does not know. The entity name
                        // goes straight into the JPQL text, while the ids are passed as a
                        // parameter.
                        LoadContext lc = new LoadContext(metadata.getClassNN(entityName));
                        LoadContext.Query q = lc.setQueryString("select e from " + entityName + " e where e.id in (:ids)");
                        q.setParameter("ids", ids);
                        result.addAll(dataSupplier.loadList(lc));
                    }
                }
            }
        }
    }
}
