/*
 * Stand-in (stubs/) for the platform's ExtendedEntitiesUtils: the meta class to use for an entity
 * name.
 */
package com.telsaria.thesis.core.global;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Metadata;

import javax.annotation.Nullable;

public class ExtendedEntitiesUtils {

    /** The meta class of the entity name; null for a null name. */
    @Nullable
    public static MetaClass getCurrentOrOriginal(@Nullable String entityName) {
        if (entityName == null) {
            return null;
        }
        return AppBeans.get(Metadata.class).getClassNN(entityName);
    }
}
