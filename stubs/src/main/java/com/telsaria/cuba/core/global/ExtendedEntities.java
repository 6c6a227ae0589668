/*
 * Stand-in (stubs/) for the platform's registry of extended entities. This installation extends
 * no entity, so every class is its own effective class and no meta class has an original.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.chile.core.model.MetaClass;

import javax.annotation.Nullable;

public class ExtendedEntities {

    @Nullable
    public MetaClass getOriginalMetaClass(String entityName) {
        return null;
    }

    public <T> Class<? extends T> getEffectiveClass(Class<T> entityClass) {
        return entityClass;
    }
}
