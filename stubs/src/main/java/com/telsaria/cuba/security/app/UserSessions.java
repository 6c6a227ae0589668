/*
 * Stand-in (stubs/): the server's open user sessions. A session not used for longer than the idle
 * time (setting cuba.userSessionExpirationTimeoutSec) is ended at its next use.
 */
package com.telsaria.cuba.security.app;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.security.global.NoUserSessionException;
import com.telsaria.cuba.security.global.UserSession;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserSessions {

    private final Map<UUID, UserSession> sessions = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastUsed = new ConcurrentHashMap<>();

    public void add(UserSession session) {
        sessions.put(session.getId(), session);
        lastUsed.put(session.getId(), System.currentTimeMillis());
    }

    public void remove(UUID sessionId) {
        sessions.remove(sessionId);
        lastUsed.remove(sessionId);
    }

    /** Throws NoUserSessionException for a session the server does not know (any more). */
    public UserSession get(UUID sessionId) {
        long now = System.currentTimeMillis();
        long idleMillis = Long.parseLong(AppContext.getProperty("cuba.userSessionExpirationTimeoutSec").trim()) * 1000;
        Long used = lastUsed.get(sessionId);
        if (used != null && now - used > idleMillis)
            remove(sessionId);
        UserSession session = sessions.get(sessionId);
        if (session == null)
            throw new NoUserSessionException(sessionId);
        lastUsed.put(sessionId, now);
        return session;
    }

    /** A server call made for a client whose session the server no longer knows fails. */
    public void checkCurrent() {
        UserSessionSource sessionSource = AppBeans.get(UserSessionSource.class);
        if (sessionSource.checkCurrentUserSession())
            get(sessionSource.getUserSession().getId());
    }
}
