/*
 * Stand-in (stubs/): a filter condition written as a JPQL fragment ({E} stands for the filtered
 * entity), with at most one parameter.
 */
package com.telsaria.cuba.gui.components.filter.condition;

import com.telsaria.cuba.gui.components.filter.Param;

import javax.annotation.Nullable;

public class JpqlCondition extends AbstractCondition {

    private final String jpql;

    public JpqlCondition(String jpql, @Nullable Param param) {
        super(param);
        this.jpql = jpql;
    }

    public String getJpql() {
        return jpql;
    }
}
