/*
 * Pages through query results 50 entities at a time. The total is counted once at construction
 * with a count query derived from the original one. Each loaded page is cached by its number;
 * pagedLoad queries the data supplier for an uncached page, stores it and makes it the current
 * collection. A cached page is reused without a query. Load failures are kept in dataLoadError
 * rather than thrown.
 */
package com.telsaria.mobile.web.repository;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.LoadContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PagedAbstractRepository extends AbstractRepository {

	public static final int MAX_RESULT = 50;

	private int totalResult = 0;
	private int totalPage = 0;
	private LoadContext.Query query;
	private MetaClass metaClass;
	protected Throwable dataLoadError;

	private Map<Integer, Collection<Entity>> pages = new HashMap<>();

	/**
	 * The count query runs here; dataSupplier is already set because the superclass field
	 * initializers run first.
	 */
	protected PagedAbstractRepository(LoadContext.Query query, MetaClass metaClass) {
		this.query = query;
		this.metaClass = metaClass;
		setTotalResult();
	}

	protected void setTotalResult() {
		LoadContext ctx = new LoadContext(metaClass);
		ctx.setView("_minimal");

		String s = query.getQueryString();

		// Assumes the query starts with "select " and what is selected, with or without distinct,
		// ends at the first " from "; e.g. "select distinct t from T t" becomes
		// "select count(distinct t) from T t".
		int from = s.indexOf(" from ");
		String firstPart = s.substring(0,7);
		String middlePart = s.substring(7, from);
		String lastPart = s.substring(from);

		String countQuery = firstPart + "count(" + middlePart + ")" + lastPart;

		// Cuts off the order by clause and everything after it, since a count needs no ordering.
		if (countQuery.contains(" order by ")) {
			countQuery = countQuery.substring(0, countQuery.indexOf(" order by "));
		}

		ctx.setQueryString(countQuery);
		ctx.getQuery().setParameters(query.getParameters());
		List entityList = dataSupplier.loadList(ctx);

		// The count query yields one row holding the number; 120 results give ceil(120/50) = 3
		// pages, and 0 results give 0 pages.
		totalResult = Integer.parseInt(entityList.get(0).toString());
		totalPage = (int) Math.ceil(totalResult * 1.0/MAX_RESULT);
	}

	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public void load(Map<String, Object> param) {
		// Data is loaded page by page through pagedLoad.
	}

	public void pagedLoad(Integer currentPage){
		if (isLoadPage(currentPage)) {
			LoadContext ctx = new LoadContext(metaClass);
			LoadContext.Query q = ctx.setQueryString(query.getQueryString());
			q.setParameters(query.getParameters());
			// Pages are one-based, so page 3 starts at offset 100.
			int minResults = (currentPage-1)*MAX_RESULT;
			// An offset at or past the counted total skips the query and leaves the current
			// collection unchanged; a total of 0 always lets the query run.
			if (totalResult == 0 || minResults < totalResult){
				ctx.getQuery().setFirstResult(minResults);
				ctx.setView("_minimal");
				ctx.getQuery().setMaxResults(MAX_RESULT);
				try {
					List<Entity> res = dataSupplier.loadList(ctx);
					dataSource = res;
					pages.put(currentPage, res);
				} catch (Throwable e){
					// The error is not cached as a page, so a later call for the same page queries
					// again.
					dataLoadError = e;
				}
			}
		}else {
			dataSource = pages.get(currentPage);
		}

	}

	/**
	 * Returns true if the page has not been loaded yet.
	 */
	public boolean isLoadPage(Integer currentPage){
		return !pages.containsKey(currentPage);
	}

	private int getDsSize(){
		return dataSource.size();
	}

}
