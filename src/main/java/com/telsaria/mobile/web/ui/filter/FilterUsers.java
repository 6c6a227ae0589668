/*
 * A filter bar for user queries that adds a condition matching the typed text against login or
 * name, ignoring case. It then sends the updated query with the chain view and meta class to
 * observers as an apply-filter request.
 */
package com.telsaria.mobile.web.ui.filter;

import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.vaadin.ui.Button;

public class FilterUsers extends FilterView {

    private static final String CURRENT_LOGIN = "currentLogin";
    private static final String CURRENT_NAME = "currentName";
    private static final String USER_CONDITION = " and (lower(u.login) like :currentLogin or lower(u.name) like :currentName) ";

    public FilterUsers(TransactionParameters param) {
        super(param);
    }

    @Override
    protected Button.ClickListener createNewSearchListener() {
        return new Search();
    }

    protected class Search implements Button.ClickListener {

        @Override
        public void buttonClick(Button.ClickEvent event) {
            initSearch();
        }

        private void initSearch() {
            LoadContext.Query query = getLoadContext().getQuery();
            String queryString = query.getQueryString();
            // The condition starts with "and", so the stored query must already have a where
            // clause. It is placed before the first "order" so the sorting stays last.
            if (queryString.contains("order") && !queryString.contains(USER_CONDITION)) {
                int order = queryString.indexOf("order");
                String firstPart = queryString.substring(0, order);
                // Everything from the first "order" to the end of the string is moved after the
                // condition unchanged.
                String lastPart = queryString.substring(order, queryString.length());
                queryString = firstPart + USER_CONDITION + " " + lastPart;
            } else if (!queryString.contains(USER_CONDITION)) {
                // As in FilterEntities, the condition is added only once: the query object is
                // shared and keeps the earlier rewrite.
                queryString = queryString + USER_CONDITION;
            }
            query.setQueryString(queryString);
            String value = SEARCH_LITERAL + getTextField().getValue() + SEARCH_LITERAL;
            // Both named parameters get the same lowercased pattern, so "Ann" searches for "%ann%"
            // in login and in name.
            query.setParameter(CURRENT_LOGIN, value.toLowerCase());
            query.setParameter(CURRENT_NAME, value.toLowerCase());
            TransactionParameters applyFilterParam = new TransactionParameters();
            applyFilterParam.setId(APPLY_FILTER);
            applyFilterParam.put(QUERY_PARAM, query);
            applyFilterParam.put(CHAIN_VIEW_PARAM, getChainView());
            applyFilterParam.put(META_CLASS_PARAM, getMetaClass());

            notifyObservers(applyFilterParam);
        }
    }
}
