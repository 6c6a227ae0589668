/*
 * Shows entities one page at a time from a datasource that subclasses build in
 * applyDatasourceFilter. load reads the filter XML and filter component id from the parameters,
 * lets the subclass set up lazyDataSource and the page number, then copies the current page into
 * the inherited collection. refresh reloads the current page and then advances the counter, so the
 * next refresh shows the following page.
 */
package com.telsaria.mobile.web.repository;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.gui.data.impl.CollectionDatasourceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class EntityRepository extends AbstractRepository {

	protected String filterEntity;

	protected String filterComponentId;

	protected CollectionDatasourceImpl lazyDataSource;

	protected int  MAX_RESULTS = 50;
	/**
	 * Stays 0 until a subclass or refresh advances it; pages count from 1 after that.
	 */
	protected int page = 0;

	@Override
	public void load(Map<String, Object> param) {
		filterEntity = (String)param.get(FILTER_ENTITY);
		filterComponentId = (String)param.get("filterComponentId");

		applyDatasourceFilter();
		loadCollection();
	}

	protected abstract void applyDatasourceFilter();

	/**
	 * Skips (page-1)*MAX_RESULTS item ids from the first, then collects up to MAX_RESULTS more.
	 * Items that come back null are left out, so a page can hold fewer than MAX_RESULTS.
	 */
	protected void loadCollection() {
		List<Entity> pageEntities = new ArrayList<>();
		Object itemId = lazyDataSource.firstItemId();
		// Page 2 with 50 results gives items 50 to 99; the walk first steps past the earlier pages.
		int start = (page-1)*MAX_RESULTS;
		int end = page*MAX_RESULTS;
		for (int i = 0; i < start; i++) {
			itemId = lazyDataSource.nextItemId(itemId);
		}

		for (int i = start; i<end; i++) {
			Entity entity = lazyDataSource.getItem(itemId);
			if(entity != null){
				pageEntities.add(entity);
			}
			itemId = lazyDataSource.nextItemId(itemId);
		}

		// Replaces the inherited collection with a new list, so entities added earlier through
		// addEntity are dropped.
		this.dataSource = pageEntities;
	}

	public Object nextItemId(Object itemId) {
		return lazyDataSource.nextItemId(itemId);
	}

	public Object getItemById(Object itemId) {
		return lazyDataSource.getItem(itemId);
	}

	public int getSize() {
		return lazyDataSource.size();
	}

	public void refresh() {
		// Lifts the row limit before the current page is copied again.
		lazyDataSource.setMaxResults(0);
		lazyDataSource.nextItemId(null);
		loadCollection();
		// Advances after loading, so a refresh at page 1 reloads items 0 to 49 and leaves page at
		// 2 for the next call.
		page++;
	}

	@Override
	public int getCount(){
		// Counts the datasource's rows, not the single page held in the inherited collection.
		return lazyDataSource.getCount();
	}
}
