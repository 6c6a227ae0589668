package com.telsaria.mobile.sys.connection;

/**
 * Login failure of the mobile client's own connection, kept apart from the platform's login
 * exception.
 */
public class LoginException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public LoginException(String message) {
        super(message);
    }
}
