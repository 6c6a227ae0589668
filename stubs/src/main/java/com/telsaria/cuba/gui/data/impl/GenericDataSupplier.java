/*
 * Stand-in (stubs/) for the platform's GenericDataSupplier: the client's data supplier, loading,
 * creating, storing and removing entities through the DataService bean.
 */
package com.telsaria.cuba.gui.data.impl;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.core.global.View;
import com.telsaria.cuba.gui.data.DataSupplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GenericDataSupplier implements DataSupplier {

    public GenericDataSupplier() {
    }

    private DataService getDataService() {
        return AppBeans.get(DataService.class);
    }

    @Override
    public <A extends Entity> A newInstance(MetaClass metaClass) {
        Class<A> javaClass = metaClass.getJavaClass();
        return AppBeans.get(Metadata.class).create(javaClass);
    }

    @Override
    public <A extends Entity> A reload(A entity, String viewName) {
        LoadContext context = new LoadContext(entity.getMetaClass()).setId(entity.getId()).setView(viewName);
        return getDataService().load(context);
    }

    @Override
    public <A extends Entity> A reload(A entity, View view) {
        return reload(entity, view, null);
    }

    @Override
    public <A extends Entity> A reload(A entity, View view, @Nullable MetaClass metaClass) {
        return reload(entity, view, metaClass, false);
    }

    /** Null when the entity is not found (or not readable). Dynamic attributes are not kept apart. */
    @Override
    public <A extends Entity> A reload(A entity, View view, @Nullable MetaClass metaClass, boolean loadDynamicAttributes) {
        MetaClass entityMetaClass = metaClass != null ? metaClass : entity.getMetaClass();
        // The dynamic-attributes flag is ignored in this stub, while the platform passes it on to
        // the load context.
        LoadContext context = new LoadContext(entityMetaClass).setId(entity.getId()).setView(view);
        return getDataService().load(context);
    }

    /** Stores one entity and returns the stored instance (equal to the given one). */
    @SuppressWarnings("unchecked")
    @Override
    public <A extends Entity> A commit(A entity, @Nullable View view) {
        // The view argument is ignored in this stub, while the platform puts it in the commit
        // context so that the stored instance comes back loaded with that view.
        Set<Entity> committed = commit(new CommitContext(entity));
        for (Entity stored : committed) {
            if (stored.equals(entity))
                return (A) stored;
        }
        return null;
    }

    @Override
    public void remove(Entity entity) {
        CommitContext context = new CommitContext();
        context.setRemoveInstances(Collections.singletonList(entity));
        commit(context);
    }

    @Override
    public Set<Entity> commit(CommitContext context) {
        return getDataService().commit(context);
    }

    @Nullable
    @Override
    public <A extends Entity> A load(LoadContext context) {
        return getDataService().load(context);
    }

    @Nonnull
    @Override
    public <A extends Entity> List<A> loadList(LoadContext context) {
        return getDataService().loadList(context);
    }
}
