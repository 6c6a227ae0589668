/*
 * Stand-in (stubs/) for the platform's unchecked AccessDeniedException.
 */
package com.telsaria.cuba.core.global;

public class AccessDeniedException extends RuntimeException {

    public AccessDeniedException() {
        super();
    }

    public AccessDeniedException(String message) {
        super(message);
    }
}
