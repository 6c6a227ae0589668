/*
 * Stand-in (stubs/) for the platform's MetaClass: the entity name (as in JPQL) and its Java class.
 */
package com.telsaria.chile.core.model;

public interface MetaClass {

    String getName();

    <T> Class<T> getJavaClass();
}
