/*
 * Lets the user pick a process role and then a user for the current card, turning the pair into a
 * CardRole for the main view. setParameters stores the card, and createView and every execute
 * branch read it. createView builds the main UserCollectionView from the card's allowed roles.
 * execute switches on the transaction id to show the role chooser, list a role's users page by
 * page with a filter, switch pages, apply or drop the filter, or build the CardRole. Paging and
 * filter branches use pagedIterator and pagedIteratorMap, which initCollectionEntityFromStr
 * creates, so a PROC_ROLE or SELECT_USER_ACTION call must run first.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.repository.CollectionEntityRepository;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.IView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.filter.FilterUsers;
import com.telsaria.mobile.web.ui.filter.FilterView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.ui.task.PagedIterator;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.data.util.BeanItemContainer;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessViewModel extends AbstractViewModel {

    /**
     * Transaction id that execute handles by opening the role chooser; the other id constants
     * below are also execute cases or parameter keys.
     */
    public static final String CHOICE_ROLE = "CHOICE_ROLE";

    public static final String CURRENT_TASK_PARAM = "currentTask";
    public static final String PROC_ROLE_COLLECTION_PARAM = "procRoleCollection";
    public static final String PROC_ROLE_PARAM = "ProcRole";
    public static final String CURRENT_PROC_ROLE_PARAM = "currentProcRole";

    public static final String USER_COLLECTION = "CollectionUser";
    public static final String SELECT_USER_ACTION = "SELECT_USER_ACTION";
    public static final String GO_BACK_PARAM = "goBack";
    public static final String USER_PARAM = "User";
    public static final String SET_USER_PARAM = "setUser";
    private static final String DELETE_FILTER = "deleteFilter";

    /**
     * Card whose roles are being edited; null until setParameters runs, and every branch that
     * builds a CardRole or loads roles reads it.
     */
    private Card currentCard;
    public static final String SWITCH_PAGE_PARAM_ID = "SWITCH_NEXT_PARAM_ID";

    /**
     * View that createView builds and registers; switchBackViewModel returns to it, and the goBack
     * and User branches hand it the new CardRole through setNewValue.
     */
    private AbstractNavigationView mainView;

    /**
     * Iterator that paging reads; applyFilter swaps in a filtered one and deleteFilter restores
     * the unfiltered one.
     */
    protected PagedIterator pagedIterator;
    /**
     * Key holds the unfiltered iterator for the selected role and value holds the latest one; both
     * are null until initCollectionEntityFromStr runs.
     */
    private AbstractMap.SimpleEntry pagedIteratorMap;
    private static final int FIRST_PAGE = 1;

    /**
     * Calls super first, then takes the card from the same parameters under the currentTask key.
     */
    @Override
    public void setParameters(TransactionParameters transactionParameters) {
        super.setParameters(transactionParameters);
        currentCard = (Card) transactionParameters.get(CURRENT_TASK_PARAM);
    }

    /**
     * Loads the card's allowed process roles and stores them, the card and the smartphone flag in
     * the shared transactionParameters, which the new view then reads in setParams and initView.
     */
    @Override
    protected AbstractNavigationView createView() {
        RoleRepository roleRepository = new RoleRepository();
        Map<String, Object> param = new HashMap<>();
        param.put(CURRENT_TASK_PARAM, currentCard);
        roleRepository.load(param);
        // The double cast is needed because the repository returns an untyped entity collection.
        Collection<ProcRole> roleCollection = (Collection<ProcRole>) (Collection) roleRepository.getEntityCollection();
        transactionParameters.put(PROC_ROLE_COLLECTION_PARAM, roleCollection);
        transactionParameters.put(CURRENT_TASK_PARAM, currentCard);
        transactionParameters.setSmartphone(managerMediator.isSmartphone());

        UserCollectionView userCollectionView = new UserCollectionView();
        userCollectionView.setParams(transactionParameters);
        userCollectionView.initView(transactionParameters);
        // Kept as main view so later branches can switch back to it or pass it the chosen
        // CardRole.
        setMainView(userCollectionView);
        return userCollectionView;
    }

    @Override
    public void execute(TransactionParameters transactionParameters) {
        String id = transactionParameters.getId();
        // Reloads the allowed roles on each call, so the chooser reflects the card's current
        // process.
        if (CHOICE_ROLE.equals(id)) {
            RoleRepository roleRepository = new RoleRepository();
            Map<String, Object> param = new HashMap<String, Object>();
            param.put(CURRENT_TASK_PARAM, currentCard);
            roleRepository.load(param);
            Collection<ProcRole> roleCollection = (Collection<ProcRole>) (Collection) roleRepository.getEntityCollection();

            transactionParameters.put(PROC_ROLE_COLLECTION_PARAM, roleCollection);

            // The card is added only when the caller has not already passed one under currentTask.
            if (transactionParameters.get(CURRENT_TASK_PARAM) == null)
                transactionParameters.put(CURRENT_TASK_PARAM, currentCard);
            ChoicerRoleView choicerRoleView = new ChoicerRoleView();
            choicerRoleView.setParams(transactionParameters);
            // Registered as observer so that choices made in the chooser come back into execute,
            // for example with the ProcRole id.
            choicerRoleView.registerObserver(this);
            choicerRoleView.initView(transactionParameters);

            AbstractNavigationManager navigationManager = managerMediator.getNavigationManager("FLYWEIGHT_MANAGER_ID");
            navigationManager.switchScreen("choicerRoleView", choicerRoleView);
        } else if (PROC_ROLE_PARAM.equals(id)) {
            // The chosen role is reloaded with the "w-sec-role" view before its role is read for
            // the user query.
            ProcRole currentProcRole = (ProcRole) transactionParameters.get(CURRENT_PROC_ROLE_PARAM);
            ProcRole reloadCurrentProcRole = reloadProcRole(currentProcRole);
            initUsersInRole(reloadCurrentProcRole);
            // Creates pagedIterator and pagedIteratorMap; this must come before getNextPageEx,
            // which reads pagedIterator.
            LoadContext loadContext = initCollectionEntityFromStr(reloadCurrentProcRole);
            FilterView filterView = initFilter(loadContext);

            Collection<User> userCollectionCollection = getNextPageEx(FIRST_PAGE);

            Boolean enable = (Boolean) transactionParameters.get("isSelectable");
            // Any non-null isSelectable value, even Boolean.FALSE, gives true; a missing key gives
            // false.
            enable = enable != null;
            TransactionParameters param = initUserParams(reloadCurrentProcRole, userCollectionCollection, FIRST_PAGE, enable);
            param.put("filterView", filterView);

            UsersFromRoleView usersFromRoleView = new UsersFromRoleView();
            usersFromRoleView.setParams(param);
            usersFromRoleView.initView(param);
            usersFromRoleView.registerObserver(this);
            managerMediator.getNavigationManager("FLYWEIGHT_MANAGER_ID").switchScreen("UserView", usersFromRoleView);
            setCurrentView(usersFromRoleView);
        } else if (SWITCH_PAGE_PARAM_ID.equals(id)) {
            Integer currentPage = (Integer) transactionParameters.get("CURRENT_PAGE");
            initCurrentPage(currentPage);
        } else if ("switchBackViewModel".equals(id)) {
            AbstractNavigationView navigationView = getMainView();
            navigationView.attach();
            managerMediator.getNavigationManager("FLYWEIGHT_MANAGER_ID").switchScreen("userNavView", navigationView);
        } else if (SELECT_USER_ACTION.equals(id)) {
            ProcRole reloadCurrentProcRole = reloadProcRole((ProcRole) transactionParameters.get("reloadCurrentProcRole"));
            initUsersInRole(reloadCurrentProcRole);
            LoadContext loadContext = initCollectionEntityFromStr(reloadCurrentProcRole);
            FilterView filterView = initFilter(loadContext);

            Collection<User> userCollectionCollection = getNextPageEx(FIRST_PAGE);
            TransactionParameters param = initUserParams(reloadCurrentProcRole, userCollectionCollection, FIRST_PAGE, true);
            param.put(GO_BACK_PARAM, transactionParameters.get(GO_BACK_PARAM));
            param.put("filterView", filterView);
            UsersFromRoleView usersFromRoleView = new UsersFromRoleView();
            usersFromRoleView.setParams(param);
            usersFromRoleView.initView(param);
            usersFromRoleView.registerObserver(this);
            managerMediator.getNavigationManager("FLYWEIGHT_MANAGER_ID").switchScreen("UserView", usersFromRoleView);
            setCurrentView(usersFromRoleView);
        } else if (GO_BACK_PARAM.equals(id)) {
            User currentUser = (User) transactionParameters.get("currentUser");
            ProcRole currentProcRole = (ProcRole) transactionParameters.get("currentProcRole");
            CardRole currentCardRole = AppBeans.get(Metadata.class).create(CardRole.class);
            currentCardRole.setUser(currentUser);
            currentCardRole.setCard(currentCard);
            currentCardRole.setProcRole(currentProcRole);
            // The CardRole takes its code from the process role, so a null role here throws.
            currentCardRole.setCode(currentProcRole.getCode());
            TransactionParameters param = new TransactionParameters();
            param.setId(SET_USER_PARAM);
            param.put("currentCardRole", currentCardRole);
            getMainView().setNewValue(param);
        } else if ("applyFilter".equals(id)) {
            // The filter view sends its query under the query key; users are loaded from it as
            // sec$User entities.
            LoadContext.Query query = (LoadContext.Query) transactionParameters.get("query");
            MetaClass metaClass = AppBeans.get(Metadata.class).getSession().getClass("sec$User");
            CollectionEntityRepository collectionEntityRepository = new CollectionEntityRepository(query, metaClass);
            PagedIterator newPagedIterator = new PagedIterator(collectionEntityRepository);
            // Only the value is replaced; the key keeps the unfiltered iterator for deleteFilter.
            pagedIteratorMap.setValue(newPagedIterator);
            pagedIterator = newPagedIterator;
            initCurrentPage(FIRST_PAGE);
        } else if (DELETE_FILTER.equals(id)) {
            // the key keeps the unfiltered iterator
            Object key = pagedIteratorMap.getKey();
            pagedIterator = (PagedIterator) key;
            // Paging restarts at page 1, because a page number from the filtered list may not
            // exist in the full one.
            initCurrentPage(FIRST_PAGE);
            super.execute(transactionParameters);
        } else if (USER_PARAM.equals(id)) {
            User currentUser = (User) transactionParameters.get("currentUser");
            ProcRole currentProcRole = (ProcRole) transactionParameters.get("currentProcRole");
            // The new CardRole is added to the card's own roles list in place, so the card changes
            // before anything is saved.
            List<CardRole> roleList = currentCard.getRoles();
            CardRole currentCardRole = AppBeans.get(Metadata.class).create(CardRole.class);
            currentCardRole.setUser(currentUser);
            currentCardRole.setCard(currentCard);
            currentCardRole.setProcRole(currentProcRole);
            currentCardRole.setCode(currentProcRole.getCode());
            roleList.add(currentCardRole);
            TransactionParameters param = new TransactionParameters();
            param.put("currentCardRole", currentCardRole);
            getMainView().setNewValue(param);
        } else {
            super.execute(transactionParameters);
        }
    }

    /**
     * Collects what UsersFromRoleView reads; hasNext is read after the first page was fetched, so
     * it says whether a second page exists.
     */
    private TransactionParameters initUserParams(ProcRole reloadCurrentProcRole, Collection<User> userCollectionCollection, int currentPage, Boolean enable) {
        TransactionParameters param = new TransactionParameters();
        param.put(USER_COLLECTION, userCollectionCollection);
        param.put("reloadCurrentProcRole", reloadCurrentProcRole);
        param.put("currentCard", currentCard);
        param.put("enable", enable);
        param.put("hasNext", pagedIterator.hasNext());
        param.put("CURRENT_PAGE", currentPage);
        return param;
    }

    /**
     * FilterUsers receives the LoadContext of the role's user query; registering this class as
     * observer routes applyFilter and deleteFilter back to execute.
     */
    private FilterView initFilter(LoadContext loadContext) {
        TransactionParameters filterParams = new TransactionParameters();
        filterParams.put("LoadContext", loadContext);
        FilterView filterView = new FilterUsers(filterParams);
        filterView.registerObserver(this);
        return filterView;
    }

    /**
     * Fills the current view's container with the requested page: the container is emptied, the
     * page's users are added, and the view is refreshed with the hasNext flag.
     */
    private void initCurrentPage(Integer currentPage) {
        pagedIterator.setCurrentPage(currentPage);
        Collection<User> userCollectionCollection = getNextPageEx(currentPage);
        // Relies on setCurrentView from a user-list branch; before that, the current view may not
        // be UsersFromRoleView.
        IView chainView = getCurrentView();
        BeanItemContainer beanItemContainer = chainView.getBeanItemContainer();
        beanItemContainer.removeAllItems();
        beanItemContainer.addAll(userCollectionCollection);
        TransactionParameters transactionCollParameters = new TransactionParameters();
        transactionCollParameters.put("HAS_NEXT_PARAM_ID", pagedIterator.hasNext());
        // CURRENT_PAGE is sent only for page 1, which the filter branches use to reset the view's
        // page; for example, page 3 sends only HAS_NEXT_PARAM_ID.
        if (FIRST_PAGE == currentPage) {
            transactionCollParameters.put("CURRENT_PAGE", FIRST_PAGE);
        }
        chainView.refresh(transactionCollParameters);
    }

    private ProcRole reloadProcRole(ProcRole currentProcRole) {
        return AppBeans.get(MobileDataSupplier.class).reload(currentProcRole, "w-sec-role");
    }

    /**
     * Loads the users of the reloaded role through UserInRoleRepository, keyed by currentProcRole,
     * and returns them.
     */
    private Collection<User> initUsersInRole(ProcRole reloadCurrentProcRole) {
        UserInRoleRepository userInRoleRepository = new UserInRoleRepository();
        Map<String, Object> loadParam = new HashMap<String, Object>();
        loadParam.put(CURRENT_PROC_ROLE_PARAM, reloadCurrentProcRole);
        userInRoleRepository.load(loadParam);
        return (Collection<User>) (Collection) userInRoleRepository.getEntityCollection();
    }

    /**
     * Builds a name-ordered query for sec$User entities having a UserRole whose role id matches
     * the process role's role, then makes a fresh iterator over it.
     */
    protected LoadContext initCollectionEntityFromStr(ProcRole reloadCurrentProcRole) {
        MetaClass metaClass = AppBeans.get(Metadata.class).getSession().getClass("sec$User");
        LoadContext loadContext = new LoadContext(User.class);
        loadContext.setView("_local");
        LoadContext.Query query = loadContext.setQueryString("select u from sec$User u where u.userRoles in (select ur from sec$UserRole ur where ur.role.id = :currentRole) order by u.name");
        query.setParameter("currentRole", reloadCurrentProcRole.getRole());
        CollectionEntityRepository collectionEntityRepository = new CollectionEntityRepository(query, metaClass);
        pagedIterator = new PagedIterator(collectionEntityRepository);
        // The same iterator is used as key and value, so deleteFilter can go back to it after
        // applyFilter replaces the value.
        pagedIteratorMap = new AbstractMap.SimpleEntry(pagedIterator, pagedIterator);
        // The LoadContext is returned so the filter view can build on the same query.
        return loadContext;
    }

    /**
     * Sets the page, then takes one page from next(); the result is cast to List without a check.
     */
    protected List<User> getNextPageEx(int currentPage) {
        pagedIterator.setCurrentPage(currentPage);
        return (List) pagedIterator.next();
    }

    public AbstractNavigationView getMainView() {
        return mainView;
    }

    public void setMainView(AbstractNavigationView mainView) {
        this.mainView = mainView;
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        return null;
    }
}
