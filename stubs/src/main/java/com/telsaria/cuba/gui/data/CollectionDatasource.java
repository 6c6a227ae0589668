/*
 * Stand-in (stubs/) for the platform's CollectionDatasource: a list of entities of one meta class
 * loaded by a JPQL query, optionally narrowed by a folder's filter.
 */
package com.telsaria.cuba.gui.data;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.gui.filter.QueryFilter;

import java.util.Collection;
import java.util.Map;

public interface CollectionDatasource {

    /** How the rows are fetched. */
    enum FetchMode {
        ALL
    }

    /** A datasource that loads one page of the rows at a time. */
    interface SupportsPaging extends CollectionDatasource {

        void setFirstResult(int firstResult);
    }

    DsContext getDsContext();

    MetaClass getMetaClass();

    void setQuery(String query);

    void setQueryFilter(QueryFilter queryFilter);

    /** Rows per load; 0 means no limit. */
    void setMaxResults(int maxResults);

    /** Loads the rows again with the given query parameters. */
    void refresh(Map<String, Object> parameters);

    /** The rows of the last load. */
    Collection<Entity> getItems();

    /** How many rows the query matches in all, whatever the paging. */
    int getCount();
}
