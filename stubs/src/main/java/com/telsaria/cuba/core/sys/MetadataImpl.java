/*
 * Stand-in (stubs/) for the platform's Metadata: one meta class per JPA entity, named as the entity
 * is named in JPQL.
 */
package com.telsaria.cuba.core.sys;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.chile.core.model.Session;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.ExtendedEntities;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.core.global.ViewRepository;
import com.telsaria.cuba.core.sys.persistence.Persistence;

import javax.persistence.metamodel.EntityType;
import java.util.HashMap;
import java.util.Map;

public class MetadataImpl implements Metadata, Session {

    private final Map<String, MetaClass> byName = new HashMap<>();
    private final Map<Class<?>, MetaClass> byClass = new HashMap<>();
    private final ExtendedEntities extendedEntities = new ExtendedEntities();
    private final ViewRepository viewRepository = new ViewRepository();

    public MetadataImpl(Persistence persistence) {
        for (EntityType<?> type : persistence.getEntityManagerFactory().getMetamodel().getEntities()) {
            MetaClass metaClass = new MetaClassImpl(type.getName(), type.getJavaType());
            byName.put(type.getName(), metaClass);
            byClass.put(type.getJavaType(), metaClass);
        }
    }

    @Override
    public Session getSession() {
        return this;
    }

    @Override
    public <T> T create(Class<T> entityClass) {
        try {
            return entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unable to create " + entityClass.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Entity> T create(String entityName) {
        return (T) create(getClassNN(entityName).getJavaClass());
    }

    @Override
    public MetaClass getClass(String entityName) {
        return byName.get(entityName);
    }

    @Override
    public MetaClass getClass(Class<?> javaClass) {
        return byClass.get(javaClass);
    }

    @Override
    public MetaClass getClassNN(String entityName) {
        MetaClass metaClass = getClass(entityName);
        if (metaClass == null)
            throw new IllegalArgumentException("Unknown entity: " + entityName);
        return metaClass;
    }

    @Override
    public MetaClass getClassNN(Class<?> javaClass) {
        MetaClass metaClass = getClass(javaClass);
        if (metaClass == null)
            throw new IllegalArgumentException("Not an entity: " + javaClass.getName());
        return metaClass;
    }

    @Override
    public ExtendedEntities getExtendedEntities() {
        return extendedEntities;
    }

    @Override
    public ViewRepository getViewRepository() {
        return viewRepository;
    }
}
