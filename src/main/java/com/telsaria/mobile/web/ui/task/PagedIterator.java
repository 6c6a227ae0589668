/*
 * Walks a paged repository one page at a time. next loads currentPage into the repository and
 * returns the repository's entity collection. hasNext compares currentPage with the repository's
 * page count. next never advances currentPage, so callers move on with setCurrentPage; otherwise
 * next reloads the same page.
 */
package com.telsaria.mobile.web.ui.task;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.mobile.web.repository.PagedAbstractRepository;

import java.util.Collection;
import java.util.Iterator;

public class PagedIterator implements Iterator<Collection<Entity>> {
    private PagedAbstractRepository pagedRepository;
    private int currentPage = 1;

    public PagedIterator(PagedAbstractRepository repository) {
        pagedRepository = repository;
    }

    @Override
    public boolean hasNext() {
        boolean next = false;
        int totalPage = pagedRepository.getTotalPage();
        // With 3 total pages, page 3 gives false even though next could still load it.
        if (currentPage < totalPage) {
            next = true;
        }
        return next;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public Collection<Entity> next() {
        pagedRepository.pagedLoad(currentPage);
        return pagedRepository.getEntityCollection();
    }

    @Override
    public void remove() {
    }
}
