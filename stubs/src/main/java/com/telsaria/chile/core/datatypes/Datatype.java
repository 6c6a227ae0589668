/*
 * Stand-in (stubs/) for the platform's Datatype: formats values of one type for display.
 */
package com.telsaria.chile.core.datatypes;

public interface Datatype {

    String format(Object value);
}
