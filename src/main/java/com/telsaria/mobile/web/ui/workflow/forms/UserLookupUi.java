/*
 * Defines the user lookup view: the presenter clears it, adds one entry per user and calls
 * refresh, while Listener carries selection, search, back and paging actions and answers the
 * paging checks.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.cuba.security.entity.User;

public interface UserLookupUi {
    void init(Listener listener);

    void add(User user);

    void clear();

    void refresh();

    public static interface Listener {
        void onUserSelect(User user);

        void onSearch(String searchText);

        void onBackAction();

        void nextPage();

        void prevPage();

        boolean hasNextPage();

        boolean hasPrevPage();
    }
}
