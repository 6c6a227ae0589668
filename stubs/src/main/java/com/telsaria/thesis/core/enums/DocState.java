/*
 * Stand-in (stubs/) for the platform's DocState: document process states; the id is the state name
 * used in a card's state list.
 */
package com.telsaria.thesis.core.enums;

public enum DocState {
    Registration("Registration"),
    ResolutionProcessing("ResolutionProcessing");

    private final String id;

    DocState(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
