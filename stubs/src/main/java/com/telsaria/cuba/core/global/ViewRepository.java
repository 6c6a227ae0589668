/*
 * Stand-in (stubs/) for the platform's view repository (see View).
 */
package com.telsaria.cuba.core.global;

public class ViewRepository {

    public View getView(Class<?> entityClass, String name) {
        return new View(entityClass, name);
    }
}
