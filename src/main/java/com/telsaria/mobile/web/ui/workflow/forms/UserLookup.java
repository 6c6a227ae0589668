/*
 * Lists users for selection one page at a time. init records the multi-select flag and the users
 * already chosen, then loads the first page. Each load builds a query for active users filtered by
 * role id, role name, excluded ids and search key, and counts matches with a parallel count query.
 * When more than 50 users match, the load is limited to the current page. Users not already
 * selected are pushed to the view, and refresh then lets the view ask hasNextPage and hasPrevPage.
 * The params map is shared state reused by paging, and a search replaces it.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.ui.workflow.base.Lookup;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UserLookup implements Lookup, UserLookupUi.Listener {
    /**
     * Page size. Paging starts only when the count exceeds this.
     */
    private static final int MAX_RESULT = 50;
    private static final int FIRST_PAGE = 1;
    public static String PARAM_SEC_ROLE = "role";
    public static String PARAM_SEC_ROLE_NAME = "roleName";
    public static String PARAM_USERS_TO_EXCLUDE = "usersToExclude";
    public static String PARAM_SEARCH_KEY = "searchKey";

    /**
     * The page number is 1-based.
     */
    private int page = FIRST_PAGE;
    private Integer userCount = 0;
    protected DataService ds = AppBeans.get(DataService.class);
    private UserLookupUi ui;
    private Lookup.Listener lookupListener;
    private Map<String, Object> params;
    private boolean isMultiSelected = false;
    private List<User> alreadySelectedUsers;

    public UserLookup(UserLookupUi userLookupUi) {
        this.ui = userLookupUi;
    }

    @Override
    public void init(Map<String, Object> params) {
        ui.init(this);
        //set already selected users
        isMultiSelected = params.get("MULTI_SELECTED") != null;
        alreadySelectedUsers = params.get("ALREADY_SELECTED_USERS") != null ?
                (List<User>) params.get("ALREADY_SELECTED_USERS") : Collections.<User>emptyList();

        //load users
        refreshUsers(params);
    }

    protected void refreshUsers(Map<String, Object> params) {
        this.params = params;
        refreshUsers();
    }

    protected void refreshUsers() {
        ui.clear();
        LoadContext ctx = getUserLoadContext(params);
        userCount = getCount(params);
        // With 50 or fewer matches all rows load unlimited, and hasNextPage stays false.
        if (MAX_RESULT < userCount) {
            setMaxResultConstraint(ctx, MAX_RESULT, getFirstResult());
        }
        List<User> users = loadUsers(ctx);
        // The join on userRoles returns a user once per matching role, so repeats are dropped here
        // along with already-selected users; both checks rely on User.equals.
        List<User> alreadyAdded = new ArrayList<>();
        for (User user : users) {
            if (!alreadySelectedUsers.contains(user) && !alreadyAdded.contains(user)) {
                ui.add(user);
                alreadyAdded.add(user);
            }
        }
        ui.refresh();
    }

    private int getFirstResult() {
        // The page is clamped to at least 1 before the offset is computed. For example, page 3
        // gives first result (3-1)*50 = 100.
        page = FIRST_PAGE > page ? FIRST_PAGE : page;
        return (page - 1) * MAX_RESULT;
    }

    @Override
    public void nextPage() {
        page++;
        refreshUsers();
    }

    @Override
    public boolean hasNextPage() {
        // For example, with 120 users page 2 gives 100 < 120, which is true, and page 3 gives 150
        // < 120, which is false.
        return page * MAX_RESULT < userCount;
    }

    @Override
    public void prevPage() {
        page--;
        refreshUsers();
    }

    @Override
    public boolean hasPrevPage() {
        return FIRST_PAGE < page;
    }

    protected List<User> loadUsers(LoadContext ctx) {
        return ds.loadList(ctx);
    }

    private void setMaxResultConstraint(LoadContext ctx, int maxResult, int firstResult) {
        LoadContext.Query ctxQuery = ctx.getQuery();
        ctxQuery.setMaxResults(maxResult);
        ctxQuery.setFirstResult(firstResult);
    }

    protected LoadContext getUserLoadContext(Map<String, Object> params) {
        Metadata metadata = AppBeans.get(Metadata.class);
        // The effective class is used so that an extended User entity is queried.
        Class effectiveClass = metadata.getExtendedEntities().getEffectiveClass(User.class);
        MetaClass metaClass = metadata.getSession().getClassNN(effectiveClass);

        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_SEC_ROLE, params.get(PARAM_SEC_ROLE));
        map.put(PARAM_SEC_ROLE_NAME, params.get(PARAM_SEC_ROLE_NAME));
        map.put(PARAM_USERS_TO_EXCLUDE, params.get(PARAM_USERS_TO_EXCLUDE));
        map.put(PARAM_SEARCH_KEY, params.get(PARAM_SEARCH_KEY));

        // Each filter clause is added only when its parameter is non-null, and the loop below
        // binds only non-null values, so clauses and bound names always match.
        String SELECT_USER = "select u from " + metaClass.getName() + " u join u.userRoles ur where 1 = 1 "
                + (map.get(PARAM_SEC_ROLE) != null ? "and ur.role.id = :role " : " ")
                + (map.get(PARAM_SEC_ROLE_NAME) != null ? "and ur.role.name = :roleName " : " ")
                + (map.get(PARAM_USERS_TO_EXCLUDE) != null ? "and u.id not in (:usersToExclude) " : " ")
                + (map.get(PARAM_SEARCH_KEY) != null ? "and (lower(u.name) like :searchKey or lower(u.login) like :searchKey) " : " ")
                + " and u.active = true "
                + "order by u.name";

        LoadContext ctx = new LoadContext(metaClass);
        LoadContext.Query query = ctx.setQueryString(SELECT_USER);
        for (String key : map.keySet()) {
            Object param = map.get(key);
            if (param != null) {
                query.setParameter(key, param);
            }
        }
        return ctx;
    }

    /**
     * Builds the same filters as getUserLoadContext, without ordering, and reads a single count.
     */
    protected Integer getCount(Map<String, Object> params) {
        Metadata metadata = AppBeans.get(Metadata.class);
        MetaClass userMetaClass = metadata.getSession().getClassNN(User.class);

        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_SEC_ROLE, params.get(PARAM_SEC_ROLE));
        map.put(PARAM_SEC_ROLE_NAME, params.get(PARAM_SEC_ROLE_NAME));
        map.put(PARAM_USERS_TO_EXCLUDE, params.get(PARAM_USERS_TO_EXCLUDE));
        map.put(PARAM_SEARCH_KEY, params.get(PARAM_SEARCH_KEY));

        String SELECT_USER = "select count(u) from " + userMetaClass.getName() + " u join u.userRoles ur where 1 = 1 "
                + (map.get(PARAM_SEC_ROLE) != null ? "and ur.role.id = :role " : " ")
                + (map.get(PARAM_SEC_ROLE_NAME) != null ? "and ur.role.name = :roleName " : " ")
                + (map.get(PARAM_USERS_TO_EXCLUDE) != null ? "and u.id not in (:usersToExclude) " : " ")
                + (map.get(PARAM_SEARCH_KEY) != null ? "and (lower(u.name) like :searchKey or lower(u.login) like :searchKey) " : " ")
                + " and u.active = true ";

        LoadContext ctx = new LoadContext(userMetaClass);
        LoadContext.Query query = ctx.setQueryString(SELECT_USER);
        for (String key : map.keySet()) {
            Object param = map.get(key);
            if (param != null) {
                query.setParameter(key, param);
            }
        }
        // The count query returns one row, whose value is turned into an int through its string
        // form.
        return Integer.parseInt(ds.loadList(ctx).get(0).toString());
    }

    @Override
    public void setLookupListener(Lookup.Listener lookupListener) {
        this.lookupListener = lookupListener;
    }

    @Override
    public void onUserSelect(User user) {
        // For single selection the lookup navigates back before the listener is notified;
        // multi-select stays open for further picks.
        if (!isMultiSelected) {
            Navigation.getInstance().navigateBack();
        }
        lookupListener.onSelect(user);
    }

    @Override
    public void onSearch(String searchText) {
        // A new search always restarts at the first page.
        page = FIRST_PAGE;
        // The map is copied, so the map passed to init is never modified.
        params = new HashMap<>(params);
        if (StringUtils.isBlank(searchText)) {
            params.remove(PARAM_SEARCH_KEY);
        } else {
            // The text is lowercased and wrapped in wildcards but not trimmed. For example, "Ann "
            // becomes "%ann %", which is matched against the lowercased name and login.
            params.put(PARAM_SEARCH_KEY, "%" + searchText.toLowerCase() + "%");
        }
        refreshUsers(params);
    }

    @Override
    public void onBackAction() {
        lookupListener.onBackAction();
    }
}
