/*
 * Stand-in (stubs/) for the platform's login service: opens and closes user sessions.
 */
package com.telsaria.cuba.security.app;

import com.telsaria.cuba.security.global.LoginException;
import com.telsaria.cuba.security.global.UserSession;

import java.util.Locale;

public interface LoginService {

    String NAME = "cuba_LoginService";

    /** The password is the plain hash of the user's password (PasswordEncryption.getPlainHash). */
    UserSession login(String login, String password, Locale locale) throws LoginException;

    /** For a user already checked elsewhere; the password is the trusted client password. */
    UserSession loginTrusted(String login, String password, Locale locale) throws LoginException;

    void logout(UserSession session);
}
