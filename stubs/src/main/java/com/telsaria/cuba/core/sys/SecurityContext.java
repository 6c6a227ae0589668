/*
 * Stand-in (stubs/) for the platform's SecurityContext: the user session a thread acts for.
 */
package com.telsaria.cuba.core.sys;

import com.telsaria.cuba.security.global.UserSession;

import java.util.UUID;

public class SecurityContext {

    private final UUID sessionId;
    private final UserSession session;

    public SecurityContext(UserSession session) {
        this.session = session;
        this.sessionId = session.getId();
    }

    public UserSession getSession() {
        return session;
    }

    public UUID getSessionId() {
        return sessionId;
    }
}
