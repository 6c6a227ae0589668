/*
 * Stand-in (stubs/) for the platform's View: a named set of attributes to load. The stand-in's
 * persistence loads references when they are first read, so a view is only its entity and name.
 */
package com.telsaria.cuba.core.global;

import java.io.Serializable;

public class View implements Serializable {

    private final Class<?> entityClass;
    private final String name;

    public View(Class<?> entityClass, String name) {
        this.entityClass = entityClass;
        this.name = name;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public String getName() {
        return name;
    }
}
