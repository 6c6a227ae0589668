/*
 * Stand-in (stubs/) for the platform's filter Param: a named parameter of a filter condition and
 * its current value.
 */
package com.telsaria.cuba.gui.components.filter;

public class Param {

    private final String name;
    private Object value;

    public Param(String name) {
        this.name = name;
    }

    /** The full name, e.g. "filter.status". */
    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
