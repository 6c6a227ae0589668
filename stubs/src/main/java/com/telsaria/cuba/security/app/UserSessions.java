/*
 * Stand-in (stubs/): the server's open user sessions.
 */
package com.telsaria.cuba.security.app;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.global.NoUserSessionException;
import com.telsaria.cuba.security.global.UserSession;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserSessions {

    private final Map<UUID, UserSession> sessions = new ConcurrentHashMap<>();

    public void add(UserSession session) {
        sessions.put(session.getId(), session);
    }

    public void remove(UUID sessionId) {
        sessions.remove(sessionId);
    }

    /** Throws NoUserSessionException for a session the server does not know (any more). */
    public UserSession get(UUID sessionId) {
        UserSession session = sessions.get(sessionId);
        if (session == null)
            throw new NoUserSessionException(sessionId);
        return session;
    }

    /** A server call made for a client whose session the server no longer knows fails. */
    public void checkCurrent() {
        UserSessionSource sessionSource = AppBeans.get(UserSessionSource.class);
        if (sessionSource.checkCurrentUserSession())
            get(sessionSource.getUserSession().getId());
    }
}
