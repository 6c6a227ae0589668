/*
 * Stand-in (stubs/) for the platform's ObjectsCacheManagerService: refreshes entries of a named
 * object cache.
 */
package com.telsaria.cuba.core.app.cache;

import java.util.Map;

public interface ObjectsCacheManagerService {

    String NAME = "cuba_ObjectsCacheManagerService";

    /** Updates the cache of this name with the given objects (e.g. "items" → cards). */
    void updateCache(String cacheName, Map<String, Object> params);
}
