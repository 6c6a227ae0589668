/*
 * Stand-in (stubs/) for the platform's Entity: the base interface of every persistent object.
 * Written from this project's callers; only the members they use.
 */
package com.telsaria.cuba.core.entity;

import com.telsaria.chile.core.common.ValueListener;
import com.telsaria.chile.core.model.MetaClass;

import java.io.Serializable;

public interface Entity<T> extends Serializable {

    T getId();

    MetaClass getMetaClass();

    String getInstanceName();

    <V> V getValue(String property);

    void setValue(String property, Object value);

    void addListener(ValueListener listener);
}
