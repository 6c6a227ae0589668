/*
 * Stand-in (stubs/) for the platform's metadata session: meta classes by entity name or Java class.
 */
package com.telsaria.chile.core.model;

import javax.annotation.Nullable;

public interface Session {

    @Nullable
    MetaClass getClass(String entityName);

    @Nullable
    MetaClass getClass(Class<?> javaClass);

    /** Throws IllegalArgumentException for an unknown name. */
    MetaClass getClassNN(String entityName);

    /** Throws IllegalArgumentException for a class that is not an entity. */
    MetaClass getClassNN(Class<?> javaClass);
}
