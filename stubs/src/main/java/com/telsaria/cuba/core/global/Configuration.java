/*
 * Stand-in (stubs/) for the platform's Configuration bean: implementations of Config interfaces.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.cuba.core.config.Config;

public interface Configuration {

    String NAME = "cuba_Configuration";

    <T extends Config> T getConfig(Class<T> configInterface);
}
