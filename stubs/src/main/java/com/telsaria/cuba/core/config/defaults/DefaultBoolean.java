/*
 * Stand-in (stubs/) for the platform's @DefaultBoolean annotation: the value of a setting nobody set.
 */
package com.telsaria.cuba.core.config.defaults;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultBoolean {
    boolean value();
}
