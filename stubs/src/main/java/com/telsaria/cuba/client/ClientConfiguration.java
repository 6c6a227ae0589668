/*
 * Stand-in (stubs/) for the platform's ClientConfiguration bean: config interfaces of the client,
 * each made once and then kept.
 */
package com.telsaria.cuba.client;

import com.telsaria.cuba.core.config.Config;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientConfiguration {

    private final Map<Class<?>, Config> cache = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Config> T getConfigCached(Class<T> cls) {
        Config config = cache.get(cls);
        if (config == null) {
            config = AppBeans.get(Configuration.class).getConfig(cls);
            cache.put(cls, config);
        }
        return (T) config;
    }
}
