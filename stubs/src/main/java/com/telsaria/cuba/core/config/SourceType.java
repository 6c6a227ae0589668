/*
 * Stand-in (stubs/) for the platform's configuration source type: the application's settings.
 */
package com.telsaria.cuba.core.config;

public enum SourceType {
    APP
}
