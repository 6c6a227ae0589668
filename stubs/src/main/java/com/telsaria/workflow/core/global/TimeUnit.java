/*
 * Stand-in (stubs/) for the platform's TimeUnit: the unit of a duration (minutes or hours).
 */
package com.telsaria.workflow.core.global;

public enum TimeUnit {
    MINUTE,
    HOUR
}
