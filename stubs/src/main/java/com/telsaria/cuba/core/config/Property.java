/*
 * Stand-in (stubs/) for the platform's @Property annotation of configuration interfaces.
 */
package com.telsaria.cuba.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {
    String value();
}
