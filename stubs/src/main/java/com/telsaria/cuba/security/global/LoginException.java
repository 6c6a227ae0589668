/*
 * Stand-in (stubs/) for the platform's checked login failure.
 */
package com.telsaria.cuba.security.global;

public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}
