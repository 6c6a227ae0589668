/*
 * Stand-in (stubs/) for the platform's DsBuilder: builds a datasource for a screen's DsContext.
 */
package com.telsaria.cuba.gui.data;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.gui.data.impl.CollectionDatasourceImpl;

public class DsBuilder {

    private final DsContext dsContext;
    private Class<?> dsClass;
    private Class<?> javaClass;
    private MetaClass metaClass;
    private String viewName;
    private CollectionDatasource.FetchMode fetchMode;

    public DsBuilder(DsContext dsContext) {
        this.dsContext = dsContext;
    }

    /** The datasource class to build: CollectionDatasourceImpl or a subclass of it. */
    public DsBuilder setDsClass(Class<?> dsClass) {
        this.dsClass = dsClass;
        return this;
    }

    public DsBuilder setJavaClass(Class<?> javaClass) {
        this.javaClass = javaClass;
        return this;
    }

    public DsBuilder setMetaClass(MetaClass metaClass) {
        this.metaClass = metaClass;
        return this;
    }

    public DsBuilder setViewName(String viewName) {
        this.viewName = viewName;
        return this;
    }

    public DsBuilder setFetchMode(CollectionDatasource.FetchMode fetchMode) {
        this.fetchMode = fetchMode;
        return this;
    }

    /** Without a datasource class the result pages (CollectionDatasource.SupportsPaging). */
    public CollectionDatasource buildCollectionDatasource() {
        Class<?> cls = dsClass != null ? dsClass : CollectionDatasourceImpl.class;
        if (!CollectionDatasourceImpl.class.isAssignableFrom(cls))
            throw new IllegalArgumentException("Not a collection datasource class: " + cls.getName());
        MetaClass entityMetaClass = metaClass;
        if (entityMetaClass == null) {
            if (javaClass == null)
                throw new IllegalStateException("Neither a meta class nor a Java class is set");
            entityMetaClass = AppBeans.get(Metadata.class).getClassNN(javaClass);
        }
        CollectionDatasourceImpl datasource;
        try {
            datasource = (CollectionDatasourceImpl) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create datasource " + cls.getName(), e);
        }
        datasource.setup(dsContext, entityMetaClass, viewName);
        return datasource;
    }
}
