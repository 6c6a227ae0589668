/*
 * Lets a user pick an entity for a form field from a paged, filterable list. execute dispatches on
 * the transaction id: a field click either opens a ChoiceView popover of entity kinds
 * ("popoverActions") or goes straight to the list for the field's own type ("switchViewModel"),
 * and a kind picked in the popover comes back as "ClickEventViewModel" and opens the same list.
 * Both paths build a query, store a new PagedIterator in pagedIterator and navigate the
 * "EntityManager" manager to a SelectInCollectionView, whose page, filter and selection events
 * come back to execute. The clicked field and its property are held in exchangeField from the
 * click until "switchBack" writes the chosen entity into them and clears it.
 */
package com.telsaria.mobile.web.ui.choice;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.access.AccessHelper;
import com.telsaria.mobile.web.repository.CollectionEntityRepository;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.IView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.filter.FilterEntities;
import com.telsaria.mobile.web.ui.filter.FilterView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.ui.task.PagedIterator;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.telsaria.thesis.core.entity.Contract;
import com.telsaria.thesis.core.entity.SimpleDoc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.data.Property;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChoiceInCollectionViewModel extends AbstractViewModel {

    /**
     * Pages are 1-based; page 1 is loaded whenever a new list is opened or a filter is applied.
     */
    private static final int FIRST_PAGE = 1;
    private static final String EMPTY_CARD_COLLECTION_MSG = "emptyCardCollectionMsg";
    /**
     * Set by "popoverActions" and "switchViewModel", read and cleared by "switchBack";
     * "ClickEventViewModel" and "switchBack" do nothing while it is null.
     */
    private ExchangeField exchangeField;
    /**
     * Replaced each time a query is built or a filter is applied; paging and
     * initEntitiesCollectionWithParam read whichever iterator is current.
     */
    protected PagedIterator pagedIterator;
    public static final String META_CLASS_NAME = "%metaClassName";
    /**
     * The placeholder is swapped for the meta class name, e.g. "x$Item" gives "select d from
     * x$Item d".
     */
    private static final String SELECT_D_FROM = "select d from %metaClassName d";
    private static final String SELECT_FROM_DOC = "select distinct d from df$SimpleDoc d where d.template = false and d.versionOf is null order by d.dateTime";
    private static final String SELECT_FROM_TASK = "select distinct d from tm$Task d where d.id <> :excludeEntity order by d.num desc";
    private static final String SELECT_FROM_CONTRACT = "select distinct d from df$Contract d where d.template = false and d.versionOf is null order by d.dateTime";
    /**
     * The entity the caller is showing, kept out of the Task list; null when no "currentEntity"
     * was passed.
     */
    private Entity excludeEntity = null;

    @Override
    public void setParameters(TransactionParameters transactionParameters) {
        super.setParameters(transactionParameters);
        // Assigned on every call, so parameters without "currentEntity" reset it to null.
        excludeEntity = (Entity) transactionParameters.get("currentEntity");
    }

    @Override
    public AbstractNavigationView createView() {
        return null;
    }

    /**
     * Pairs the button that shows a field with the data property behind it, so the chosen entity
     * can update both at once.
     */
    protected class ExchangeField {

        private static final int MAX_ABBREVIATE = 30;
        private Button currentField;
        private Property currentProperty;

        public ExchangeField(Button currentField, Property currentProperty) {
            this.currentField = currentField;
            this.currentProperty = currentProperty;
        }

        public void initExchangeField(Entity selectedEntity) {
            currentProperty.setValue(selectedEntity);
            String instanceName = selectedEntity.getInstanceName();
            // Off smartphones the caption is shortened for anything but a Card, e.g. a
            // 40-character name becomes its first 27 characters plus "..."; on smartphones the
            // full name is kept.
            if (!managerMediator.isSmartphone()) {
                if(!(selectedEntity instanceof Card)) instanceName = StringUtils.abbreviate(instanceName, MAX_ABBREVIATE);
                // The temporary button is never added to a layout; it only supplies the width that
                // a button with this caption reports, which is copied onto the field.
                final Button newButton = new Button(instanceName);
                currentField.setWidth(newButton.getWidth());
            }
            currentField.setCaption(instanceName);
        }
    }

    @Override
    public void execute(TransactionParameters transactionParameters) {
        // The id is accepted either as the "id" map entry or through getId(), the entry taking
        // precedence.
        String id = (String) transactionParameters.get("id");
        if (id == null) {
            id = transactionParameters.getId();
        }

        // The popover lists the kinds returned by AccessHelper.getPermissionTypeList; with this
        // model registered as its observer, a click on a kind returns here as
        // "ClickEventViewModel".
        if ("popoverActions".equals(id)) {
            Button.ClickEvent clickEvent = (Button.ClickEvent) transactionParameters.get("event");
            Button currentField = clickEvent.getButton();
            Property currentProperty = (Property) transactionParameters.get("currentProperty");
            exchangeField = new ExchangeField(currentField, currentProperty);
            List<String> choiceViewItems = AccessHelper.getPermissionTypeList();
            TransactionParameters transactionCollParameters = new TransactionParameters();
            transactionCollParameters.put("entityCollection", choiceViewItems);
            transactionCollParameters.put("initView", "initView");
            ChoiceView choiceView = new ChoiceView(transactionCollParameters);
            choiceView.registerObserver(this);
            choiceView.showRelativeTo(currentField);
            return;
        } else if ("ClickEventViewModel".equals(id)) {
            if (exchangeField != null) {
                // The chosen string is used both as the meta class name for the query and as the
                // caption message key of the list view.
                String selectedMsg = (String) transactionParameters.get("currentClass");
                // This call must come first: it creates the pagedIterator that
                // initEntitiesCollectionWithParam reads.
                LoadContext loadContext = initCollectionEntityFromStrEx(selectedMsg);
                TransactionParameters transactionCollParameters = initEntitiesCollectionWithParam(selectedMsg);
                initFilterLayoutFrom(selectedMsg, loadContext, transactionCollParameters);
                SelectInCollectionView choiceUserView = new SelectInCollectionView();
                choiceUserView.setParams(transactionCollParameters);
                // The view is made current before navigation because initCurrentPage later finds
                // it through getCurrentView.
                setCurrentView(choiceUserView);
                choiceUserView.registerObserver(this);
                managerMediator.getNavigationManager("EntityManager").navigateTo(choiceUserView);
            }
            return;
        } else if ("switchViewModel".equals(id)) {
            Button.ClickEvent clickEvent = (Button.ClickEvent) transactionParameters.get("event");
            Button currentField = clickEvent.getButton();
            Property currentProperty = (Property) transactionParameters.get("currentProperty");
            exchangeField = new ExchangeField(currentField, currentProperty);
            // This path skips the popover; the kind is the Java type of the field's property, and
            // its simple name becomes the caption key.
            Class<?> currentPropertyType = currentProperty.getType();
            String simpleName = currentPropertyType.getSimpleName();
            LoadContext loadContext = initCollectionEntityEx(currentPropertyType);
            TransactionParameters transactionCollParameters = initEntitiesCollectionWithParam(simpleName);
            initFilterLayout(currentPropertyType, loadContext, transactionCollParameters);
            SelectInCollectionView choiceUserView = new SelectInCollectionView();
            choiceUserView.setParams(transactionCollParameters);
            choiceUserView.registerObserver(this);
            setCurrentView(choiceUserView);
            managerMediator.getNavigationManager("EntityManager").navigateTo(choiceUserView);
            return;
        } else if ("switchBack".equals(id)) {
            if (exchangeField != null) {
                // The entity comes from the click on a button in SelectInCollectionView.
                Entity selectedEntity = (Entity) transactionParameters.get("currentEntity");
                exchangeField.initExchangeField(selectedEntity);
                managerMediator.switchToCurrentView("EntityManager");
                // Clearing it means a later "switchBack" without a new field click is ignored.
                exchangeField = null;
            }
            return;
        } else if ("SWITCH_NEXT_VIEW_MODEL_PARAM_ID".equals(id)) {
            // The list view has already changed its own page number; this only reloads that page
            // into its container. Neither paging branch returns, so super.execute runs afterwards
            // as well.
            Integer currentPage = (Integer) transactionParameters.get("CURRENT_PAGE");
            initCurrentPage(currentPage);
        } else if ("SWITCH_BACK_PAGE_VIEW_MODEL_PARAM_ID".equals(id)) {
            Integer currentPage = (Integer) transactionParameters.get("CURRENT_PAGE");
            initCurrentPage(currentPage);
        } else if ("applyFilter".equals(id)) {
            // The filter sends its own query and meta class; the new iterator replaces the old
            // one, the list restarts at page 1, and the hasNext flag is also written back into the
            // received parameters.
            LoadContext.Query query = (LoadContext.Query) transactionParameters.get("query");
            MetaClass metaClass = (MetaClass) transactionParameters.get("MetaClass");
            CollectionEntityRepository collectionEntityRepository = new CollectionEntityRepository(query, metaClass);
            pagedIterator = new PagedIterator(collectionEntityRepository);
            transactionParameters.put("HAS_NEXT_PARAM_ID", pagedIterator.hasNext());
            initCurrentPage(FIRST_PAGE);
            return;
        }
        super.execute(transactionParameters);
    }

    private TransactionParameters initEntitiesCollectionWithParam(String simpleName) {
        // Loads page 1 from the current pagedIterator; an empty result only shows a notification
        // and the list still opens.
        Collection<Entity> entityCollection = getNextPage(FIRST_PAGE);
        if (entityCollection.isEmpty()) {
            AbstractNavigationManager navigationManager = managerMediator.getNavigationManager("EntityManager");
            Window mainWindow = ((AppMobile) navigationManager.getApplication()).getAppWindow();
            mainWindow.showNotification(getMessage(EMPTY_CARD_COLLECTION_MSG));
        }
        TransactionParameters transactionCollParameters = new TransactionParameters();
        transactionCollParameters.put("entityCollection", entityCollection);
        transactionCollParameters.put("initView", "initView");
        // Read after page 1 has been fetched; it decides whether the list view shows a next button
        // and a range caption.
        transactionCollParameters.put("HAS_NEXT_PARAM_ID", pagedIterator.hasNext());
        transactionCollParameters.put("caption", simpleName);
        return transactionCollParameters;
    }

    private void initFilterLayoutFrom(String selectedMsg, LoadContext loadContext, TransactionParameters transactionCollParameters) {
        TransactionParameters params = new TransactionParameters();
        params.put("LoadContext", loadContext);
        FilterView filterView = new FilterEntities(params);
        // The filter resolves the meta class by name and gets a LoadContext carrying the same
        // query as the list.
        filterView.setMetaClass(AppBeans.get(Metadata.class).getSession().getClass(selectedMsg));
        filterView.registerObserver(this);
        transactionCollParameters.put("filterView", filterView);
    }

    private void initFilterLayout(Class<?> currentPropertyType, LoadContext loadContext, TransactionParameters transactionCollParameters) {
        TransactionParameters params = new TransactionParameters();
        params.put("LoadContext", loadContext);
        FilterView filterView = new FilterEntities(params);
        filterView.setMetaClass(AppBeans.get(Metadata.class).getSession().getClass(currentPropertyType));
        filterView.registerObserver(this);
        transactionCollParameters.put("filterView", filterView);
    }

    /**
     * Swaps the container's items for the requested page and refreshes the view.
     * CURRENT_PAGE_PARAM_ID is sent only for page 1, so after a filter the view resets its counter
     * to 1; for other pages the view already holds the number.
     */
    private void initCurrentPage(Integer currentPage) {
        pagedIterator.setCurrentPage(currentPage);
        Collection<Entity> userCollectionCollection = getNextPage(currentPage);
        IView chainView = getCurrentView();
        BeanItemContainer beanItemContainer = chainView.getBeanItemContainer();
        beanItemContainer.removeAllItems();
        beanItemContainer.addAll(userCollectionCollection);
        TransactionParameters transactionCollParameters = new TransactionParameters();
        transactionCollParameters.put("HAS_NEXT_PARAM_ID", pagedIterator.hasNext());
        if (FIRST_PAGE == currentPage) {
            transactionCollParameters.put("CURRENT_PAGE_PARAM_ID", FIRST_PAGE);
        }
        chainView.refresh(transactionCollParameters);
    }

    @Override
    protected List<Entity> getNextPage(int currentPage) {
        // Positions the iterator on the page, then next() returns that page, cast to a list.
        pagedIterator.setCurrentPage(currentPage);
        return (List<Entity>) pagedIterator.next();
    }

    protected LoadContext initCollectionEntityFromStrEx(String metaClassName) {
        MetaClass metaClass = AppBeans.get(Metadata.class).getSession().getClassNN(metaClassName);
        LoadContext loadContext = new LoadContext(metaClass);
        // The instance is created only so its type can be tested: Task, SimpleDoc and Contract get
        // their own queries, and any other kind loads every row of its class.
        Entity entity = AppBeans.get(Metadata.class).create(metaClassName);
        LoadContext.Query currentQuery;
        if (entity instanceof Task) {
            // Without a current entity nothing is excluded: "<> null" would match no row.
            String queryString = excludeEntity != null ? SELECT_FROM_TASK
                    : SELECT_FROM_TASK.replace(" where d.id <> :excludeEntity", "");
            currentQuery = new LoadContext.Query(queryString);
            if (excludeEntity != null)
                currentQuery.setParameter("excludeEntity", excludeEntity);
        } else if(entity instanceof SimpleDoc){
            String queryString = SELECT_FROM_DOC;
            currentQuery = new LoadContext.Query(queryString);
        } else if(entity instanceof Contract){
            String queryString = SELECT_FROM_CONTRACT;
            currentQuery = new LoadContext.Query(queryString);
        } else{
            String queryString = SELECT_D_FROM.replace(META_CLASS_NAME, metaClassName);
            currentQuery = new LoadContext.Query(queryString);
        }
        // The same query object goes to the LoadContext handed to the filter and to the repository
        // used for paging.
        loadContext.setQuery(currentQuery);
        CollectionEntityRepository collectionEntityRepository = new CollectionEntityRepository(currentQuery, metaClass);
        pagedIterator = new PagedIterator(collectionEntityRepository);
        return loadContext;
    }

    protected LoadContext initCollectionEntityEx(Class currentClass) {
        // Resolves the Java class to its meta class name so both entry paths build their queries
        // the same way.
        MetaClass metaClass = AppBeans.get(Metadata.class).getSession().getClassNN(currentClass);
        String metaClassName = metaClass.getName();
        return initCollectionEntityFromStrEx(metaClassName);
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        return null;
    }
}
