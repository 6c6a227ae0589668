/*
 * Stand-in (stubs/) for the platform's builder of a setting's value from its text.
 */
package com.telsaria.cuba.core.config.type;

public abstract class TypeFactory {

    public abstract Object build(String string);
}
