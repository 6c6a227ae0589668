/*
 * Static utility with a private constructor that fetches a typed configuration interface from the
 * Configuration bean, as MobileAppConfigHelper does.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.config.Config;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;

public final class ConfigHelper {

    private ConfigHelper() {
    }

    public static <T extends Config> T getConfig(Class<T> configInterface) {
        Configuration configuration = AppBeans.get(Configuration.class);
        return configuration.getConfig(configInterface);
    }

}
