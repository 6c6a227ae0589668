/*
 * Stand-in (stubs/) for the platform's AbstractCondition: one condition of a filter, with its
 * parameter when it has one.
 */
package com.telsaria.cuba.gui.components.filter.condition;

import com.telsaria.cuba.gui.components.filter.Param;

import javax.annotation.Nullable;

public abstract class AbstractCondition {

    private final Param param;

    protected AbstractCondition(@Nullable Param param) {
        this.param = param;
    }

    @Nullable
    public Param getParam() {
        return param;
    }
}
