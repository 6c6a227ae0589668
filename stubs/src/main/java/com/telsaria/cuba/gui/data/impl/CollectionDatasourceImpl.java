/*
 * Stand-in (stubs/) for the platform's CollectionDatasourceImpl: loads the rows of a JPQL query
 * through its DsContext's data supplier, a page at a time, and counts all matching rows.
 */
package com.telsaria.cuba.gui.data.impl;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.gui.data.CollectionDatasource;
import com.telsaria.cuba.gui.data.DsContext;
import com.telsaria.cuba.gui.filter.QueryFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionDatasourceImpl implements CollectionDatasource.SupportsPaging {

    /** "select [distinct] alias from rest": the form whose rows can be counted by a count query. */
    private static final Pattern SELECT_ALIAS = Pattern.compile(
            "^\\s*select\\s+(distinct\\s+)?([\\w$]+)\\s+from\\s+(.*)$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** A trailing "order by ..." outside any parentheses. */
    private static final Pattern ORDER_BY = Pattern.compile(
            "\\s+order\\s+by\\s+[^()]*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private DsContext dsContext;
    private MetaClass metaClass;
    private String viewName;
    private String query;
    private QueryFilter queryFilter;
    private int firstResult;
    private int maxResults;
    private Map<String, Object> parameters = Collections.emptyMap();
    private final Map<Object, Entity> items = new LinkedHashMap<>();

    public CollectionDatasourceImpl() {
    }

    /** Called by DsBuilder once, right after the datasource is created. */
    public void setup(DsContext dsContext, MetaClass metaClass, String viewName) {
        this.dsContext = dsContext;
        this.metaClass = metaClass;
        this.viewName = viewName;
    }

    @Override
    public DsContext getDsContext() {
        return dsContext;
    }

    @Override
    public MetaClass getMetaClass() {
        return metaClass;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    /** The filter's conditions narrow the query; their parameters are asked of the frame context. */
    @Override
    public void setQueryFilter(QueryFilter queryFilter) {
        this.queryFilter = queryFilter;
    }

    @Override
    public void setFirstResult(int firstResult) {
        this.firstResult = firstResult;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    @Override
    public void refresh(Map<String, Object> parameters) {
        this.parameters = parameters == null ? new HashMap<String, Object>() : new HashMap<>(parameters);
        if (queryFilter != null && dsContext.getFrameContext() != null) {
            for (String name : queryFilter.getParameterNames())
                this.parameters.put(name, dsContext.getFrameContext().getValue("genericFilter." + name));
        }
        LoadContext context = new LoadContext(metaClass).setView(viewName);
        context.setQueryString(getEffectiveQuery())
                .setParameters(this.parameters)
                .setFirstResult(firstResult)
                .setMaxResults(maxResults);
        List<Entity> loaded = dsContext.getDataSupplier().loadList(context);
        items.clear();
        for (Entity entity : loaded) {
            items.put(entity.getId(), entity);
        }
    }

    @Override
    public Collection<Entity> getItems() {
        return new ArrayList<>(items.values());
    }

    /** The number of rows of the last load. */
    public int size() {
        return items.size();
    }

    /** Counts the rows the query matches with the parameters of the last refresh. */
    @Override
    public int getCount() {
        String queryString = getEffectiveQuery();
        Matcher matcher = SELECT_ALIAS.matcher(queryString);
        if (!matcher.matches()) {
            LoadContext context = new LoadContext(metaClass).setView(viewName);
            context.setQueryString(queryString).setParameters(parameters);
            return dsContext.getDataSupplier().loadList(context).size();
        }
        String distinct = matcher.group(1) != null ? "distinct " : "";
        String rest = ORDER_BY.matcher(matcher.group(3)).replaceFirst("");
        String countQuery = "select count(" + distinct + matcher.group(2) + ") from " + rest;
        LoadContext context = new LoadContext(metaClass);
        context.setQueryString(countQuery).setParameters(parameters);
        List<?> rows = dsContext.getDataSupplier().loadList(context);
        Object value = rows.isEmpty() ? null : rows.get(0);
        if (value == null)
            return 0;
        if (value instanceof Number)
            return ((Number) value).intValue();
        return Integer.parseInt(value.toString());
    }

    public Object firstItemId() {
        return items.isEmpty() ? null : items.keySet().iterator().next();
    }

    /** The id after the given one, or null after the last one (or for an unknown id). */
    public Object nextItemId(Object itemId) {
        Iterator<Object> ids = items.keySet().iterator();
        while (ids.hasNext()) {
            if (ids.next().equals(itemId))
                return ids.hasNext() ? ids.next() : null;
        }
        return null;
    }

    /** The loaded entity with the given id, or null. */
    public Entity getItem(Object itemId) {
        return itemId == null ? null : items.get(itemId);
    }

    /** The query as set, or all entities of the meta class when none is set, narrowed by the filter. */
    private String getEffectiveQuery() {
        String effective = query == null || query.trim().isEmpty() ? "select e from " + metaClass.getName() + " e" : query;
        return queryFilter == null ? effective : queryFilter.processQuery(effective);
    }
}
