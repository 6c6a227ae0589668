/*
 * Stand-in (stubs/) for the platform's QueryFilter: the conditions of a filter's XML (see
 * FilterParser) added to the where clause of a query of one entity.
 */
package com.telsaria.cuba.gui.filter;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryFilter {

    private static final Pattern FROM = Pattern.compile("\\sfrom\\s+[\\w$]+\\s+([\\w$]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern ORDER_BY = Pattern.compile("\\sorder\\s+by\\s", Pattern.CASE_INSENSITIVE);
    private static final Pattern WHERE = Pattern.compile("\\swhere\\s", Pattern.CASE_INSENSITIVE);
    private static final Pattern PARAM = Pattern.compile(":(\\w+)");

    private final List<String> conditions = new ArrayList<>();
    private final String entityName;

    public QueryFilter(Element root, String entityName) {
        this.entityName = entityName;
        for (Object o : root.elements("condition")) {
            conditions.add(((Element) o).attributeValue("jpql"));
        }
    }

    /** The query with the conditions joined to its where clause, before its order by. */
    public String processQuery(String query) {
        if (conditions.isEmpty())
            return query;
        Matcher from = FROM.matcher(query);
        if (!from.find())
            throw new IllegalArgumentException("Can't filter the query: " + query);
        String alias = from.group(1);
        StringBuilder where = new StringBuilder();
        for (String condition : conditions) {
            where.append(where.length() > 0 ? " and " : "").append("(").append(condition.replace("{E}", alias)).append(")");
        }
        Matcher orderBy = ORDER_BY.matcher(query);
        int end = orderBy.find() ? orderBy.start() : query.length();
        String head = query.substring(0, end);
        String connector = WHERE.matcher(head).find() ? " and " : " where ";
        return head + connector + where + query.substring(end);
    }

    /** The names of the parameters the conditions use. */
    public Set<String> getParameterNames() {
        Set<String> names = new LinkedHashSet<>();
        for (String condition : conditions) {
            Matcher m = PARAM.matcher(condition);
            while (m.find())
                names.add(m.group(1));
        }
        return names;
    }
}
