/*
 * Stand-in (stubs/) for the platform's configuration interfaces' marker: a Config's getters read
 * settings through Configuration.getConfig.
 */
package com.telsaria.cuba.core.config;

public interface Config {
}
