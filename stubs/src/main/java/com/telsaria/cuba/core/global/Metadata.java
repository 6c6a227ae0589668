/*
 * Stand-in (stubs/) for the platform's Metadata bean: meta classes of the persistent entities and
 * new instances of them.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.chile.core.model.Session;
import com.telsaria.cuba.core.entity.Entity;

import javax.annotation.Nullable;

public interface Metadata {

    String NAME = "cuba_Metadata";

    Session getSession();

    <T> T create(Class<T> entityClass);

    <T extends Entity> T create(String entityName);

    MetaClass getClassNN(Class<?> javaClass);

    MetaClass getClassNN(String entityName);

    @Nullable
    MetaClass getClass(Class<?> javaClass);

    ExtendedEntities getExtendedEntities();

    ViewRepository getViewRepository();
}
