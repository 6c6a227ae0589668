/*
 * Declares the data operations the mobile web layer uses. These are creating instances and
 * reloading an entity with a view given by name or as an object, optionally with another meta
 * class and dynamic attributes. They also cover committing one entity or a commit context,
 * removing, and loading one entity or a list from a LoadContext. FtsLoader, EntityLazyLoader and
 * MobileServiceBean look it up as a bean.
 */
package com.telsaria.mobile.web.service;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.NotDetachedCommitContext;
import com.telsaria.cuba.core.global.View;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface MobileDataSupplier {

    <A extends Entity> A newInstance(MetaClass metaClass);

    <A extends Entity> A reload(A entity, String viewName);

    <A extends Entity> A reload(A entity, View view);

    <A extends Entity> A reload(final A entity, View view, @Nullable MetaClass metaClass);

    <A extends Entity> A reload(final A entity, View view, @Nullable MetaClass metaClass, boolean loadDynamicAttributes);

    <A extends Entity> A commit(A entity, @Nullable View view);

    void remove(Entity entity);

    Set<Entity> commit(final CommitContext context);

    Map<Entity, Entity> commitNotDetached(NotDetachedCommitContext context);

    /**
     * May return null when nothing matches, while loadList is declared never to return null.
     */
    @Nullable
    <A extends Entity> A load(final LoadContext context);

    @Nonnull
    <A extends Entity> List<A> loadList(final LoadContext context);
}
