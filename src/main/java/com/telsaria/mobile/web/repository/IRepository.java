package com.telsaria.mobile.web.repository;

import com.telsaria.cuba.core.entity.Entity;

import java.util.Collection;
import java.util.Map;

public interface IRepository {

	/**
	 * Parameter keys and their meaning are defined by each implementation.
	 */
	void load(Map<String, Object> params);

	/**
	 * Add entity to datasource
	 */
	void addEntity(Entity entity);

	/**
	 * Check that datasource contains entity
	 */
	boolean containsEntity(Entity entity);

	/**
	 * Method return datasource
	 */
	Collection<Entity> getEntityCollection();

	/**
	 * Reloads the entity from the data store.
	 */
	Entity reloadEntity(Entity entity);

}
