/*
 * Declares a serializable client connection: callers log in with credentials and a locale, check
 * whether it is connected, read the user session, which may be null, and register listeners for
 * state changes. ConnectionStatus names the possible states, including the reasons a login was
 * refused.
 */
package com.telsaria.mobile.sys.connection;

import com.telsaria.cuba.security.global.UserSession;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nullable;

public interface Connection extends Serializable {
    void login(String login, String password, Locale locale) throws LoginException,
            com.telsaria.cuba.security.global.LoginException;

    String logout();

    boolean isConnected();

    @Nullable
    UserSession getSession();

    void addListener(ConnectionListener listener);

    void removeListener(ConnectionListener listener);

    ConnectionStatus getConnectionStatus();

    enum ConnectionStatus implements Serializable {
        CREATED,
        CONNECTED,
        DISCONNECTED,
        LOGIN_ACCESS_DENIED,
        MAX_ACTIVE_USER_COUNT_EXCEEDED,
        LOGIN_NOT_EXISTS;
    }
}
