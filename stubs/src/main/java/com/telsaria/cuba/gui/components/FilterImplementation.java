/*
 * Stand-in (stubs/) for the platform's FilterImplementation: marks a filter component's
 * implementation.
 */
package com.telsaria.cuba.gui.components;

public interface FilterImplementation {
}
