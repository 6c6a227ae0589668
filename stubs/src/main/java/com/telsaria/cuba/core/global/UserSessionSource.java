/*
 * Stand-in (stubs/) for the platform's UserSessionSource (this project registers its own).
 */
package com.telsaria.cuba.core.global;

import com.telsaria.cuba.security.global.UserSession;

import java.util.UUID;

public interface UserSessionSource {

    String NAME = "cuba_UserSessionSource";

    boolean checkCurrentUserSession();

    UserSession getUserSession();

    UUID currentOrSubstitutedUserId();
}
