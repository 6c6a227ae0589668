package com.telsaria.mobile.web.repository.lazy;

import com.telsaria.cuba.core.entity.Entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Loads one page of entities at a time: maxResults rows starting at firstResult. Zero or less in
 * either field leaves that limit to the loader.
 */
public abstract class AbstractLazyLoader implements Serializable {

    /**
     * The offset of the page; moving it moves the window on the next load.
     */
    protected int firstResult;

    protected int maxResults;

    /**
     * Loads the current page.
     */
    public abstract Collection<Entity> load(Map<String, Object> params);

    /**
     * The number of all rows, regardless of the page.
     */
    public abstract int getCount();

    public int getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(int firstResult) {
        this.firstResult = firstResult;
    }

    public int getMaxResults() {
        return maxResults;
    }

    /**
     * Changing a limit takes effect on the next load; the held page is not reloaded.
     */
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }
}
