/*
 * View model for a lazily paged entity list. setParameters reads the filter XML, the quantity and
 * the filter component id, then derives the entity and view names from the component id. It builds
 * a LazyCollectionRepository with the configured fetch size and a BeanItemContainer for the rows.
 * execute handles the load-next and refresh ids, appending pages to the container. Once every row
 * is loaded it tells the view to hide its load-next bar, and enableRun blocks further paging until
 * a refresh.
 */
package com.telsaria.mobile.web.viewmodel;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.cuba.gui.components.ValuePathHelper;
import com.telsaria.mobile.web.MobileWebConfig;
import com.telsaria.mobile.web.repository.AbstractRepository;
import com.telsaria.mobile.web.repository.lazy.EntityLazyLoader;
import com.telsaria.mobile.web.repository.lazy.LazyCollectionRepository;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.thesis.core.global.ExtendedEntitiesUtils;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.data.util.BeanItemContainer;

import java.util.Collections;

public abstract class CollectionViewModelImpl extends AbstractViewModel {
    /**
     * HIDE_LAYOUT_UPLOAD_NEXT is the id sent to the view to hide its load-next bar.
     */
    public static final String NEXT_ENTITY_LOAD_PARAM_ID = "ENTITY_COUNT_PARAM_ID";
    public static final String HIDE_LAYOUT_UPLOAD_NEXT = "hideLayoutUploadNext";

    protected String filterEntity;
    protected String filterComponentId;
    protected String entityName;
    protected String viewName;
    protected Integer quantity;
    protected BeanItemContainer beanItemContainer;
    protected AbstractRepository entityRepository;
    /**
     * Cleared once the container holds every row, so later load-next requests only hide the bar;
     * "refresh_id" recomputes it.
     */
    private boolean enableRun = true;

    @Override
    public void setParameters(TransactionParameters transactionParameters){
        super.setParameters(transactionParameters);
        filterEntity = (String) transactionParameters.get("filterXml");
        quantity = (Integer) transactionParameters.get("Quantity");
        filterComponentId = (String) transactionParameters.get("filterComponentId");

        // The first parsed element is split at its first dot, so "a.b.c" gives entity "a" and view
        // "b.c". Without a dot both names keep their previous values when the repository is built.
        String screenId = ValuePathHelper.parse(filterComponentId)[0];
        int dotPosition = screenId.indexOf(".");
        if (dotPosition != -1){
            entityName = screenId.substring(0, dotPosition);
            viewName = screenId.substring(dotPosition + 1);
        }
        initEntityRepository();
    }
    
    /**
     * True while fewer rows are shown than the repository counts, such as 20 shown of 45.
     */
    protected boolean isInitLoadNextBar(int entityCollectionSize) {
        return entityCollectionSize  < entityRepository.getCount();
    }

    public void execute(TransactionParameters transactionParameters) {
        super.execute(transactionParameters);
        String id = (String) transactionParameters.get(ID);
        // Falls back to the parameters' own id when no "id" entry exists.
        if (id == null){
            id = transactionParameters.getId();
        }

        // A load-next request only applies to lazy repositories; when the container size reaches
        // the count, paging stops and the bar is hidden.
        if ("dd.MM.yy HH:mm".equals(id)) {
            if (!(entityRepository instanceof LazyCollectionRepository)){
                return;
            }
            if (!enableRun) {
                hideNextUploadLayout();
                return;
            }
            loadNextItems();
            if (beanItemContainer.size() == entityRepository.getCount()){
                enableRun = false;
                hideNextUploadLayout();
            }
        } else if ("refresh_id".equals(id)) {
            // After removing all items, loadItems reloads from the first page, and "load next"
            // pages on from there.
            if (beanItemContainer.size() > 0){
                beanItemContainer.removeAllItems();
            }
            // Resetting the offset makes the reload start from the first row.
            if (entityRepository instanceof LazyCollectionRepository) {
                ((LazyCollectionRepository) entityRepository).setFirstResult(0);
            }
            loadItems();
            // With 45 rows counted and 20 loaded this stays true; with 12 counted and 12 loaded
            // the bar is hidden at once.
            enableRun = beanItemContainer.size() != entityRepository.getCount();
            if (!enableRun) {
                hideNextUploadLayout();
            }
        }
    }

    /**
     * Loads with no parameters and appends the result, so callers clear the container first when
     * they want a fresh list.
     */
    protected void loadItems() {
        entityRepository.load(Collections.emptyMap());
        beanItemContainer.addAll(entityRepository.getEntityCollection());
    }

    /**
     * Moves the window forward by one page before loading, so offset 0 with max 20 becomes 20 and
     * the next 20 rows are appended.
     */
    protected void loadNextItems() {
        LazyCollectionRepository lazyRepository = (LazyCollectionRepository) entityRepository;
        lazyRepository.setFirstResult(lazyRepository.getFirstResult()
                + lazyRepository.getMaxResults());
        loadItems();
    }

    /**
     * Builds a lazy loader for the entity and view, using getQuery, the filter XML and the default
     * fetch size from MobileWebConfig. The container is created only once, so a repeat call keeps
     * its items.
     */
    protected void initEntityRepository() {
        MetaClass metaClass = ExtendedEntitiesUtils.getCurrentOrOriginal(entityName);
        EntityLazyLoader lazyLoader = new EntityLazyLoader(metaClass, viewName);
        lazyLoader.setQueryString(getQuery());
        lazyLoader.setFilterEntity(filterEntity);
        entityRepository = new LazyCollectionRepository(lazyLoader);
        Configuration configuration = AppBeans.get(Configuration.class);
        MobileWebConfig mobileWebConfig = configuration.getConfig(MobileWebConfig.class);
        ((LazyCollectionRepository) entityRepository).setMaxResults(mobileWebConfig.getDefaultFetchSize());
        if (beanItemContainer == null) {
            beanItemContainer = new BeanItemContainer<>(metaClass.getJavaClass());
        }
    }

    /**
     * Subclasses can override this; the default selects every instance of entityName.
     */
    protected String getQuery() {
        return "select e from " + entityName + " e";
    }


    /**
     * Sends the current view a parameter carrying only the HIDE_LAYOUT_UPLOAD_NEXT id.
     */
    private void hideNextUploadLayout() {
        TransactionParameters valueParam = new TransactionParameters();
        valueParam.setId(HIDE_LAYOUT_UPLOAD_NEXT);
        getCurrentView().setNewValue(valueParam);
    }


    protected AbstractActionCollections initActions(Card currentCard) {
        return null;
    }
}
