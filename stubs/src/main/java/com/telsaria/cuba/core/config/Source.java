/*
 * Stand-in (stubs/) for the platform's @Source annotation: where a configuration is read from.
 */
package com.telsaria.cuba.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Source {
    SourceType type();
}
