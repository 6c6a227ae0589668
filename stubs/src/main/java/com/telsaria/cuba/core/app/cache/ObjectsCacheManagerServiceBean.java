/*
 * Stand-in (stubs/) for the platform's ObjectsCacheManagerService: the server stand-in reads its
 * database on every call and keeps no object caches, so there is nothing to refresh.
 */
package com.telsaria.cuba.core.app.cache;

import java.util.Map;

public class ObjectsCacheManagerServiceBean implements ObjectsCacheManagerService {

    @Override
    public void updateCache(String cacheName, Map<String, Object> params) {
    }
}
