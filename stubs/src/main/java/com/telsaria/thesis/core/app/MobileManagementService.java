/*
 * Stand-in (stubs/) for the platform's MobileManagementService: whether a login may use the
 * mobile client.
 */
package com.telsaria.thesis.core.app;

public interface MobileManagementService {

    String NAME = "thesis_MobileManagementService";

    /** The login may connect. */
    Integer LOGIN_ACCESS_ENABLE = 0;
    /** No user has this login. */
    Integer LOGIN_NOT_EXISTS = 1;
    /** The user may not use the mobile client. */
    Integer LOGIN_ACCESS_DENIED = 2;

    /** One of the LOGIN_* constants; any other value means the active user limit is reached. */
    Integer checkLogin(String login);
}
