/*
 * Stand-in (stubs/) for the platform's UserSessionService.
 */
package com.telsaria.cuba.security.app;

import com.telsaria.cuba.security.global.UserSession;

import java.util.UUID;

public interface UserSessionService {

    String NAME = "cuba_UserSessionService";

    /** Throws NoUserSessionException for an unknown id. */
    UserSession getUserSession(UUID sessionId);

    /** The messages waiting for the current user, removed as they are returned; null when none. */
    String getMessages();
}
