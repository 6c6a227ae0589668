/*
 * Stand-in (stubs/) for the platform's DataSupplier: how the client's datasources load, create,
 * store and remove entities.
 */
package com.telsaria.cuba.gui.data;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.View;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import java.util.List;
import java.util.Set;

public interface DataSupplier {

    <A extends Entity> A newInstance(MetaClass metaClass);

    /** The entity as stored now, loaded with the named view; null when it cannot be loaded. */
    <A extends Entity> A reload(A entity, String viewName);

    <A extends Entity> A reload(A entity, View view);

    <A extends Entity> A reload(A entity, View view, @Nullable MetaClass metaClass);

    <A extends Entity> A reload(A entity, View view, @Nullable MetaClass metaClass, boolean loadDynamicAttributes);

    /** Stores the entity and returns the stored instance. */
    <A extends Entity> A commit(A entity, @Nullable View view);

    void remove(Entity entity);

    Set<Entity> commit(CommitContext context);

    @Nullable
    <A extends Entity> A load(LoadContext context);

    @Nonnull
    <A extends Entity> List<A> loadList(LoadContext context);
}
