/*
 * Stand-in (stubs/) for the platform's Active Directory sign-in provider: Active Directory is an
 * outside sign-in service that is not rebuilt here, so every password check is refused.
 */
package com.telsaria.cuba.web.auth;

import com.telsaria.cuba.security.global.LoginException;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import java.util.Locale;

public class NoActiveDirectoryAuthProvider implements CubaAuthProvider {

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void authenticate(String login, String password, Locale locale) throws LoginException {
        throw new LoginException("Active Directory sign-in is not available");
    }
}
