/*
 * Stand-in (stubs/) for the platform's FilterParser bean: reads a filter's XML into its tree of
 * conditions.
 */
package com.telsaria.cuba.gui.components.filter;

import com.telsaria.cuba.gui.components.Filter;

public class FilterParser {

    /** The conditions of the filter XML, each tied to the owning filter. */
    public ConditionsTree getConditions(Filter filter, String filterXml) {
        // Unfinished until the issue "Folders, card lists, notifications and full-text search".
        return new ConditionsTree();
    }
}
