/*
 * Wraps a paging collection datasource so that entities of one meta class and view can be fetched
 * page by page. The constructor builds the datasource over the MobileDataSupplier bean;
 * setQueryString and setFilterEntity then shape what it selects. Each load call pushes the
 * inherited firstResult and maxResults into the datasource before refreshing it with the given
 * parameters, and getCount reads the datasource's own count.
 */
package com.telsaria.mobile.web.repository.lazy;

import com.telsaria.bali.util.Dom4j;
import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.gui.data.CollectionDatasource;
import com.telsaria.cuba.gui.data.DataSupplier;
import com.telsaria.cuba.gui.data.DsBuilder;
import com.telsaria.cuba.gui.data.impl.DsContextImpl;
import com.telsaria.cuba.gui.filter.QueryFilter;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.mobile.web.ui.adapters.FrameContextAdapter;
import com.telsaria.mobile.web.ui.adapters.MobileFilterAdapter;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class EntityLazyLoader extends AbstractLazyLoader {

    /**
     * Built once per loader and used by every other method, so a query or filter set on it stays
     * in force for all later loads.
     */
    private CollectionDatasource.SupportsPaging ds;

    public EntityLazyLoader(MetaClass metaClass, String viewName) {
        initDs(metaClass, viewName);
    }

    /**
     * Each loader gets a fresh DsContextImpl, so datasources of different loaders share no
     * context. The builder's result is cast to the paging interface, which throws
     * ClassCastException if the built datasource does not support paging.
     */
    private void initDs(MetaClass metaClass, String viewName) {
        DataSupplier dataSupplier = (DataSupplier) AppBeans.get(MobileDataSupplier.class);
        DsContextImpl context = new DsContextImpl(dataSupplier);
        ds = (CollectionDatasource.SupportsPaging) new DsBuilder(context)
                .setMetaClass(metaClass)
                .setViewName(viewName)
                .buildCollectionDatasource();
    }

    public void setQueryString(String query) {
        ds.setQuery(query);
    }

    public void setFilterEntity(String filterEntity) {
        MobileFilterAdapter filterAdapter = new MobileFilterAdapter(ds, filterEntity);
        FrameContextAdapter frameContextAdapter = new FrameContextAdapter(filterAdapter.getFrame(), Collections.emptyMap());
        frameContextAdapter.setFilterAdapter(filterAdapter);
        ds.getDsContext().setFrameContext(frameContextAdapter);
        // The same XML string given to the adapter is parsed here, and its root element becomes
        // the query filter, tied to the datasource's entity name; XML that cannot be parsed fails
        // at this step.
        ds.setQueryFilter(new QueryFilter(Dom4j.readDocument(filterEntity).getRootElement(), ds.getMetaClass().getName()));
    }

    @Override
    public Collection<Entity> load(Map<String, Object> params) {
        // A negative first result leaves the datasource's earlier paging value as it is.
        if (firstResult >= 0) {
            ds.setFirstResult(firstResult);
        }
        // A zero or negative maxResults likewise keeps the earlier limit.
        if (maxResults > 0) {
            ds.setMaxResults(maxResults);
        }
        // refresh runs the query with the params, and getItems then returns what that refresh
        // loaded.
        ds.refresh(params);
        return ds.getItems();
    }

    @Override
    public int getCount() {
        return ds.getCount();
    }
}
