/*
 * Stand-in (stubs/) for the platform's RangeSearchResult: the ranked hits of a full-text search,
 * read page by page as ids grouped by entity name.
 */
package com.telsaria.thesis.core.entity.filter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RangeSearchResult {

    private final List<Map.Entry<String, UUID>> hits;

    /** @param hits (entity name, id) pairs, best hit first */
    public RangeSearchResult(List<Map.Entry<String, UUID>> hits) {
        this.hits = new ArrayList<>(hits);
    }

    public int getCount() {
        return hits.size();
    }

    /**
     * The hits from firstResult on, at most maxResults of them (all the rest when maxResults is not
     * positive), as ids by entity name in the order the names first occur.
     */
    public Map<String, Set<UUID>> getRange(int firstResult, int maxResults) {
        int from = Math.max(0, Math.min(firstResult, hits.size()));
        int to = maxResults > 0 ? Math.min(hits.size(), from + maxResults) : hits.size();
        Map<String, Set<UUID>> range = new LinkedHashMap<>();
        for (Map.Entry<String, UUID> hit : hits.subList(from, to)) {
            range.computeIfAbsent(hit.getKey(), k -> new LinkedHashSet<>()).add(hit.getValue());
        }
        return range;
    }
}
