/*
 * Collects entities to save or remove in two lists. The lists are put into the inherited params
 * map under "task" and "remove" when the object is built, so later additions show through get
 * without another put.
 */
package com.telsaria.mobile.web.transaction;

import com.telsaria.cuba.core.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class CommitTransactionParam extends TransactionParameters {

	List<Entity> saveEntities = new ArrayList<Entity>();
	List<Entity> removeEntities = new ArrayList<Entity>();

	public CommitTransactionParam() {
		init();
	}


	public CommitTransactionParam(Entity entity, String module) {
		init();
		addEntity(entity, module);
	}

	public CommitTransactionParam(List<Entity> entityList, String module) {
		init();
		addEntityList(entityList, module);
	}

	/**
	 * Every constructor calls this before adding anything; the map holds the live lists
	 * themselves.
	 */
	private void init() {
		params.put("task", saveEntities);
		params.put("remove", removeEntities);
	}

	public void addEntityList(List<Entity> entities, String module) {
		// A module other than "task" or "remove", null included, is ignored without error.
		if ("task".equals(module)) {
			saveEntities.addAll(entities);
		} else if ("remove".equals(module)) {
			removeEntities.addAll(entities);
		}
	}

	public void addEntity(Entity entity, String module) {
		if ("task".equals(module)) {
			saveEntities.add(entity);
		} else if ("remove".equals(module)) {
			removeEntities.add(entity);
		}
	}
}
