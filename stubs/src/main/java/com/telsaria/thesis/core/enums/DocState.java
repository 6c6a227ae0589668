/*
 * Stand-in (stubs/) for the platform's DocState: document process states; the id is the state as a
 * card's state list holds it (",Registration,"), the text is the state name.
 */
package com.telsaria.thesis.core.enums;

public enum DocState {
    Registration("Registration"),
    ResolutionProcessing("ResolutionProcessing");

    private final String name;

    DocState(String name) {
        this.name = name;
    }

    /** Compared with Card.getState() of a card that is in this state only. */
    public String getId() {
        return "," + name + ",";
    }

    @Override
    public String toString() {
        return name;
    }
}
