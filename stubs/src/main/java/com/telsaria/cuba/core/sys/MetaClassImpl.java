/*
 * Stand-in (stubs/): the meta class of one persistent entity.
 */
package com.telsaria.cuba.core.sys;

import com.telsaria.chile.core.model.MetaClass;

import java.io.Serializable;

public class MetaClassImpl implements MetaClass, Serializable {

    private final String name;
    private final Class<?> javaClass;

    public MetaClassImpl(String name, Class<?> javaClass) {
        this.name = name;
        this.javaClass = javaClass;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<T> getJavaClass() {
        return (Class<T>) javaClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MetaClassImpl && name.equals(((MetaClassImpl) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
