/*
 * Stand-in (stubs/) for the platform's base of UserSessionSource implementations.
 */
package com.telsaria.cuba.core.sys;

import com.telsaria.cuba.core.global.UserSessionSource;

import java.util.UUID;

public abstract class AbstractUserSessionSource implements UserSessionSource {

    @Override
    public UUID currentOrSubstitutedUserId() {
        return getUserSession().getCurrentOrSubstitutedUser().getId();
    }
}
