/*
 * Stand-in (stubs/) for the platform's QueryFilter: the conditions of a folder's filter XML that
 * narrow a datasource's query of one entity.
 */
package com.telsaria.cuba.gui.filter;

import org.dom4j.Element;

public class QueryFilter {

    private final Element root;
    private final String entityName;

    public QueryFilter(Element root, String entityName) {
        // Unfinished until the issue "Folders, card lists, notifications and full-text search".
        this.root = root;
        this.entityName = entityName;
    }
}
