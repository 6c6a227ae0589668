/*
 * Stand-in (stubs/) for the platform's entity operation type of a permission.
 */
package com.telsaria.cuba.security.entity;

public enum EntityOp {
    READ("read"),
    CREATE("create"),
    UPDATE("update"),
    DELETE("delete");

    private final String id;

    EntityOp(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
