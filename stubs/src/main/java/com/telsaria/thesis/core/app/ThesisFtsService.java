/*
 * Stand-in (stubs/) for the platform's full-text search service: cards whose text matches a term.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.thesis.core.entity.filter.RangeSearchResult;

import java.util.List;

public interface ThesisFtsService {

    String NAME = "cuba_FtsService";

    /** Searches the cards of the given entity names; the result is read page by page. */
    RangeSearchResult pagedSearch(String searchTerm, List<String> entityNames);
}
