/*
 * A filter bar that rewrites the shared query of the load context so it keeps rows whose
 * description or name matches the typed text, ignoring case. The condition is chosen by the entity
 * name found in the query: task type and priority queries filter on name, and any other query
 * filters on description. The rewritten query and its pattern parameter go to observers with the
 * chain view and meta class as an apply-filter request.
 */
package com.telsaria.mobile.web.ui.filter;

import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.vaadin.ui.Button;

public class FilterEntities extends FilterView {

    private static final String WHERE = "where";
    private static final String PARAM_VALUE = "paramValue";
    private static final String TASK_CONDITION = " lower(d.description) like :paramValue";
    private static final String PRIORITY_CONDITION = " lower(d.name) like :paramValue";
    private static final String TASK_TYPE_CONDITION = " lower(d.name) like :paramValue";
    private static final String TM_TASK_TYPE = "tm$TaskType";
    private static final String TM_PRIORITY = "tm$Priority";
    private static final String ORDER = "order";
    private static final String AND = " and";

    public FilterEntities(TransactionParameters param) {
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

            String beginStr = queryString;
            String endStr = "";
            boolean isWhere = false;
            // Splits the query at the first "order" so the new condition lands before the
            // ordering, and adds "where" when it is missing. Both checks are plain, case-sensitive
            // substring tests.
            if (!queryString.contains(WHERE)) {
                if (queryString.contains(ORDER)) {
                    int orderIndex = queryString.indexOf(ORDER);
                    beginStr = queryString.substring(0, orderIndex) + " " + WHERE;
                    endStr = " " + queryString.substring(orderIndex);
                } else {
                    queryString = queryString + " " + WHERE;
                    beginStr = queryString;
                }
            } else {
                if (queryString.contains(ORDER)) {
                    int orderIndex = queryString.indexOf(ORDER);
                    beginStr = queryString.substring(0, orderIndex);
                    endStr = " " + queryString.substring(orderIndex);
                }
                isWhere = true;
            }

            // For example, "select d from tm$Priority d order by d.name" becomes "select d from
            // tm$Priority d  where  lower(d.name) like :paramValue order by d.name". On the next
            // search the where and the condition are both found, so the string stays as it is and
            // only the parameter changes.
            if (queryString.contains(TM_TASK_TYPE)) {
                if (!queryString.contains(TASK_TYPE_CONDITION)) {
                    queryString = beginStr + (isWhere ? AND : " ") + TASK_TYPE_CONDITION + endStr;
                }
            } else if (queryString.contains(TM_PRIORITY)) {
                if (!queryString.contains(PRIORITY_CONDITION)) {
                    queryString = beginStr + (isWhere ? AND : " ") + PRIORITY_CONDITION + endStr;
                }
            } else {
                if (!queryString.contains(TASK_CONDITION)) {
                    queryString = beginStr + (isWhere ? AND : " ") + TASK_CONDITION + endStr;
                }
            }

            query.setQueryString(queryString);
            // The text is wrapped in percent signs and lowercased to match the lower() call, so
            // "Bug" becomes "%bug%".
            String value = SEARCH_LITERAL + getTextField().getValue() + SEARCH_LITERAL;
            query.setParameter(PARAM_VALUE, value.toLowerCase());
            TransactionParameters applyFilterParam = new TransactionParameters();
            applyFilterParam.setId(APPLY_FILTER);
            applyFilterParam.put(QUERY_PARAM, query);
            applyFilterParam.put(CHAIN_VIEW_PARAM, getChainView());
            applyFilterParam.put(META_CLASS_PARAM, getMetaClass());

            notifyObservers(applyFilterParam);
        }
    }
}
