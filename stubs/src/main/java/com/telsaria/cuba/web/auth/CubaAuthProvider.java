/*
 * Stand-in (stubs/) for the platform's CubaAuthProvider: the external sign-in service that checks a
 * domain user's password (bean "cuba_AuthProvider").
 */
package com.telsaria.cuba.web.auth;

import com.telsaria.cuba.security.global.LoginException;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import java.util.Locale;

public interface CubaAuthProvider {

    void init(FilterConfig filterConfig) throws ServletException;

    /** Returns when the password is right; otherwise throws LoginException. */
    void authenticate(String login, String password, Locale locale) throws LoginException;
}
