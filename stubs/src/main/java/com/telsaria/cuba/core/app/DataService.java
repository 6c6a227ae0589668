/*
 * Stand-in (stubs/) for the platform's DataService: loads and stores entities.
 */
package com.telsaria.cuba.core.app;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import java.util.List;
import java.util.Set;

public interface DataService {

    String NAME = "cuba_DataService";

    /** By id or by query; the first row, or null when nothing matches. */
    @Nullable
    <A extends Entity> A load(LoadContext context);

    /** Never null; honours paging; a scalar query (select count(...)) returns its values. */
    @Nonnull
    <A> List<A> loadList(LoadContext context);

    /** Stores and removes in one transaction; returns the stored instances as they are now. */
    Set<Entity> commit(CommitContext context);
}
