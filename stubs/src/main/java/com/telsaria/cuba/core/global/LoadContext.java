/*
 * Stand-in (stubs/) for the platform's LoadContext: what to load (entity, id or query, paging, view).
 */
package com.telsaria.cuba.core.global;

import com.telsaria.chile.core.model.MetaClass;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoadContext implements Serializable {

    private final String metaClass;
    private Query query;
    private Object id;
    private String viewName;

    public LoadContext(Class<?> entityClass) {
        this.metaClass = AppBeans.get(Metadata.class).getClassNN(entityClass).getName();
    }

    public LoadContext(MetaClass metaClass) {
        this.metaClass = metaClass.getName();
    }

    public String getMetaClass() {
        return metaClass;
    }

    public Query setQueryString(String queryString) {
        query = new Query(queryString);
        return query;
    }

    public LoadContext setQuery(Query query) {
        this.query = query;
        return this;
    }

    public Query getQuery() {
        return query;
    }

    public LoadContext setId(Object id) {
        this.id = id;
        return this;
    }

    public Object getId() {
        return id;
    }

    public LoadContext setView(String viewName) {
        this.viewName = viewName;
        return this;
    }

    public LoadContext setView(View view) {
        this.viewName = view == null ? null : view.getName();
        return this;
    }

    public String getViewName() {
        return viewName;
    }

    public static class Query implements Serializable {

        private String queryString;
        private Map<String, Object> parameters = new HashMap<>();
        private int firstResult;
        private int maxResults;

        public Query(String queryString) {
            this.queryString = queryString;
        }

        public String getQueryString() {
            return queryString;
        }

        public Query setQueryString(String queryString) {
            this.queryString = queryString;
            return this;
        }

        public Query setParameter(String name, Object value) {
            parameters.put(name, value);
            return this;
        }

        public Query setParameters(Map<String, Object> parameters) {
            this.parameters.putAll(parameters);
            return this;
        }

        public Map<String, Object> getParameters() {
            return parameters;
        }

        public int getFirstResult() {
            return firstResult;
        }

        public Query setFirstResult(int firstResult) {
            this.firstResult = firstResult;
            return this;
        }

        public int getMaxResults() {
            return maxResults;
        }

        public Query setMaxResults(int maxResults) {
            this.maxResults = maxResults;
            return this;
        }
    }
}
