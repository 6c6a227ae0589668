package com.telsaria.mobile.web.repository;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.LoadContext;

/**
 * Paged repository with no behaviour of its own beyond the constructor.
 */
public class CollectionEntityRepository extends PagedAbstractRepository {
	public CollectionEntityRepository(LoadContext.Query query, MetaClass metaClass) {
		// The constructor runs a count query, so building this hits the data store.
		super(query, metaClass);
	}
}
