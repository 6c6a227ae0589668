/*
 * Stand-in (stubs/) for the platform's PersistenceHelper.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.cuba.core.entity.BaseUuidEntity;

public class PersistenceHelper {

    /** True for an instance that was created and not yet stored. */
    public static boolean isNew(Object entity) {
        return entity instanceof BaseUuidEntity && ((BaseUuidEntity) entity).isNewEntity();
    }
}
