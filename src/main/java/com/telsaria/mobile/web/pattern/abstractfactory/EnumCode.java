/*
 * Exposes a typed code for an enum constant; the view-model factory looks up beans by it.
 */
package com.telsaria.mobile.web.pattern.abstractfactory;

public interface EnumCode<T> {
    T getCode();
}
