/*
 * Stand-in (stubs/) for the platform's exception for a user session that does not exist (any more).
 */
package com.telsaria.cuba.security.global;

import java.util.UUID;

public class NoUserSessionException extends RuntimeException {

    private final UUID sessionId;

    public NoUserSessionException(UUID sessionId) {
        super("User session not found: " + sessionId);
        this.sessionId = sessionId;
    }

    public UUID getSessionId() {
        return sessionId;
    }
}
