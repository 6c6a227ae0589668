/*
 * Stand-in (stubs/) for the platform's UuidProvider.
 */
package com.telsaria.cuba.core.global;

import java.util.UUID;

public class UuidProvider {

    /** Throws IllegalArgumentException for text that is no UUID. */
    public static UUID fromString(String text) {
        return UUID.fromString(text);
    }
}
