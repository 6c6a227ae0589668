/*
 * Stand-in (stubs/) for the platform's unchecked EntityAccessException.
 */
package com.telsaria.cuba.core.global;

public class EntityAccessException extends RuntimeException {

    public EntityAccessException() {
        super();
    }

    public EntityAccessException(String message) {
        super(message);
    }
}
