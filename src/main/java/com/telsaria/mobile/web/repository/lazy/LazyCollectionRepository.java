package com.telsaria.mobile.web.repository.lazy;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.mobile.web.repository.AbstractRepository;

import java.util.ArrayList;
import java.util.Map;

/**
 * Repository that holds only the page its loader loaded last; the caller appends each page to its
 * container and moves the window with setFirstResult.
 */
public class LazyCollectionRepository extends AbstractRepository {

    private final AbstractLazyLoader loader;

    public LazyCollectionRepository(AbstractLazyLoader loader) {
        this.loader = loader;
    }

    @Override
    public void load(Map<String, Object> params) {
        // Each load replaces the held page with a copy of what the loader returned, so the
        // previous page is gone.
        dataSource = new ArrayList<Entity>(loader.load(params));
    }

    /**
     * The number of all rows the loader can page through.
     */
    @Override
    public int getCount() {
        // This can exceed the size of the held page; paging ends by this count, not by the page
        // size.
        return loader.getCount();
    }

    public int getFirstResult() {
        return loader.getFirstResult();
    }

    public void setFirstResult(int firstResult) {
        // The window lives in the loader; the repository keeps no copy of it.
        loader.setFirstResult(firstResult);
    }

    public int getMaxResults() {
        return loader.getMaxResults();
    }

    public void setMaxResults(int maxResults) {
        loader.setMaxResults(maxResults);
    }
}
