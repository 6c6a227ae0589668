/*
 * Stand-in (stubs/) for the platform's @Factory annotation: the TypeFactory that builds a
 * setting's value from its text.
 */
package com.telsaria.cuba.core.config.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Factory {
    Class<? extends TypeFactory> factory();
}
