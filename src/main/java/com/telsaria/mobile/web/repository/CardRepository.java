/*
 * Builds a collection datasource from a filter component id of the form entity.view and wires it
 * to a mobile filter and frame context. When filter XML is given, it applies the XML and loads
 * every matching row. The entity name is mapped to its original meta class when it is an
 * extension. The base query depends on whether the entity is a task or one of three document
 * kinds; any other entity gets an empty query. EntityRepository.load calls applyDatasourceFilter
 * and then copies the current page of rows.
 */
package com.telsaria.mobile.web.repository;

import com.telsaria.bali.util.Dom4j;
import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.gui.components.ValuePathHelper;
import com.telsaria.cuba.gui.data.CollectionDatasource;
import com.telsaria.cuba.gui.data.DataSupplier;
import com.telsaria.cuba.gui.data.DsBuilder;
import com.telsaria.cuba.gui.data.impl.CollectionDatasourceImpl;
import com.telsaria.cuba.gui.data.impl.DsContextImpl;
import com.telsaria.cuba.gui.filter.QueryFilter;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.mobile.web.ui.adapters.FrameContextAdapter;
import com.telsaria.mobile.web.ui.adapters.MobileFilterAdapter;
import com.telsaria.thesis.core.entity.Contract;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.SimpleDoc;
import com.telsaria.thesis.core.entity.Task;

import java.util.Collections;

import javax.inject.Inject;

/**
 * @deprecated
 */
@Deprecated
public class CardRepository extends EntityRepository {

	@Inject
	protected Metadata metadata;

	/* (non-Javadoc)
	 * @see com.telsaria.mobile.web.repository.EntityRepository#applyDatasourceFilter()
	 */
	@Override
	protected void applyDatasourceFilter() {
		// A new datasource is built on every load, so paging walks fresh data rather than the
		// previous result.
		lazyDataSource = initDs();

		MobileFilterAdapter filterAdapter = new MobileFilterAdapter(lazyDataSource, filterEntity);
		FrameContextAdapter frameContextAdapter = new FrameContextAdapter(filterAdapter.getFrame(), Collections.emptyMap());
		frameContextAdapter.setFilterAdapter(filterAdapter);
		// Attaches the frame context holding the filter adapter to the datasource's context before
		// any refresh takes place.
		lazyDataSource.getDsContext().setFrameContext(frameContextAdapter);


		if (filterEntity != null) {
			// Parses the filter XML and builds a query filter bound to the datasource's entity
			// name.
			QueryFilter queryFilter = new QueryFilter(Dom4j.readDocument(filterEntity).getRootElement(), lazyDataSource.getMetaClass().getName());
			lazyDataSource.setQueryFilter(queryFilter);
			// In this framework a max of zero means no row limit, so the refresh loads every
			// matching row.
			lazyDataSource.setMaxResults(0);
			lazyDataSource.refresh(Collections.<String, Object>emptyMap());
			lazyDataSource.size();
			// The first filtered load moves page from 0 to 1, so loadCollection then takes items 0
			// to 49.
			page++;
		}
	}

	protected CollectionDatasourceImpl initDs() {
		// Text before the first dot of the first path element is the entity name and the rest is
		// the view; "Card.edit" gives "Card" and "edit". Without a dot, substring throws.
		String screenId = ValuePathHelper.parse(filterComponentId)[0];
		String extendedEntityName = screenId.substring(0,screenId.indexOf("."));
		String view = screenId.substring(screenId.indexOf(".")+1);

		// The mobile supplier bean is cast to the GUI DataSupplier type so that the context loads
		// through it.
		DataSupplier dataSupplier = (DataSupplier) AppBeans.get(MobileDataSupplier.class);
		DsContextImpl context = new DsContextImpl(dataSupplier);

		// An extended entity resolves to its original meta class; otherwise the session lookup is
		// used, which throws for an unknown name.
		MetaClass originalMetaClass = metadata.getExtendedEntities().getOriginalMetaClass(extendedEntityName);

		MetaClass entityMetaClass = originalMetaClass == null ?
				metadata.getSession().getClassNN(extendedEntityName) : originalMetaClass;

		if (entityMetaClass != null) {
			// Fetch mode ALL loads the whole result at once rather than lazily in batches.
			CollectionDatasourceImpl collectionDatasource = (CollectionDatasourceImpl) new DsBuilder(context)
					.setDsClass(CollectionDatasourceImpl.class)
					.setJavaClass(entityMetaClass.getJavaClass())
					.setViewName(view)
					.setFetchMode(CollectionDatasource.FetchMode.ALL)
					.buildCollectionDatasource();
			collectionDatasource.setQuery(getQueryByEntityMetaClass(entityMetaClass));
			return collectionDatasource;
		}
		return null;
	}

	/**
	 * Compares the entity name with the names of Task, Doc, SimpleDoc and Contract, each mapped
	 * back to its original class so that extensions match. Task gets a query ordered by number
	 * descending. The three document kinds get a query that excludes templates, versions and
	 * archived documents, ordered by date. Anything else gets an empty string.
	 */
	private String getQueryByEntityMetaClass(MetaClass entityMetaClass) {
		String s = "";
		String entityName = entityMetaClass.getName();
		String taskEntityName = getMetaClassName(Task.class);
		String docEntityName = getMetaClassName(Doc.class);
		String simpleDocEntityName = getMetaClassName(SimpleDoc.class);
		String contractEntityName = getMetaClassName(Contract.class);
		String queryForTask = "select distinct t from %s t order by t.num desc";
		String queryForDoc = "select distinct d from %s d where d.template = false and d.versionOf is null and d.isArchivedDoc=false order by d.dateTime";

		if (taskEntityName.equals(entityName)){
			s = String.format(queryForTask, entityName);
		} else if (simpleDocEntityName.equals(entityName) || contractEntityName.equals(entityName) || docEntityName.equals(entityName)){
			s = String.format(queryForDoc, entityName);
		}
		return s;
	}

	/**
	 * Returns the name of the entity that this class's meta class extends, if there is one, else
	 * the meta class's own name.
	 */
	private String getMetaClassName(Class entityClass){
		MetaClass metaClass = metadata.getClassNN(entityClass);
		String metaClassName = metaClass.getName();
		MetaClass originalMetaClass = metadata.getExtendedEntities().getOriginalMetaClass(metaClassName);
		return originalMetaClass != null ? originalMetaClass.getName() : metaClassName;
	}
}
