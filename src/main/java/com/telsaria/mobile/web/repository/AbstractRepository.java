/*
 * Holds an in-memory collection of entities that is shared with subclasses, and answers add,
 * contains, count and fetch requests against it. Subclasses replace that collection when they
 * load. Reloading a single entity goes through the MobileDataSupplier bean with the "edit" view.
 */
package com.telsaria.mobile.web.repository;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.service.MobileDataSupplier;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractRepository implements IRepository {

	private static final String EDIT_VIEW_ID = "edit";
	protected Collection<Entity> dataSource = new ArrayList<Entity>();
	
	/**
	 * Looked up from the bean registry as each repository is constructed, before any subclass
	 * constructor body runs.
	 */
	protected MobileDataSupplier dataSupplier = AppBeans.get(MobileDataSupplier.class);

	public static final String FILTER_ENTITY = "filterEntity";

	/* (non-Javadoc)
	 * @see com.telsaria.mobile.web.repository.IRepository#addEntity(com.telsaria.cuba.core.entity.Entity)
	 */
	@Override
	public void addEntity(Entity entity) {
		dataSource.add(entity);
	}
	
	/* (non-Javadoc)
	 * @see com.telsaria.mobile.web.repository.IRepository#containsEntity(com.telsaria.cuba.core.entity.Entity)
	 */
	@Override
	public boolean containsEntity(Entity entity) {
		return dataSource.contains(entity);
	}

	/* (non-Javadoc)
	 * @see com.telsaria.mobile.web.repository.IRepository#getEntityCollection()
	 */
	@Override
	public Collection<Entity> getEntityCollection() {
		// Returns the live collection, not a copy, so a caller's changes show up in later contains
		// and count calls.
		return dataSource;
	}

	/* (non-Javadoc)
	 * @see com.telsaria.mobile.web.repository.IRepository#reloadEntity(com.telsaria.cuba.core.entity.Entity)
	 */
	@Override
	public Entity reloadEntity(Entity currentEntity){
		return dataSupplier.reload(currentEntity, EDIT_VIEW_ID);
	}
	
	public int getCount() {
		return dataSource.size();
	}
}
