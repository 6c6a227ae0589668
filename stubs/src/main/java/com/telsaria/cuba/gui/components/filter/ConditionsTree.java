/*
 * Stand-in (stubs/) for the platform's ConditionsTree: the conditions of a filter.
 */
package com.telsaria.cuba.gui.components.filter;

import com.telsaria.cuba.gui.components.filter.condition.AbstractCondition;

import java.util.ArrayList;
import java.util.List;

public class ConditionsTree {

    private final List<AbstractCondition> conditions = new ArrayList<>();

    ConditionsTree(List<? extends AbstractCondition> conditions) {
        this.conditions.addAll(conditions);
    }

    /** Every condition of the tree, in document order. */
    public List<AbstractCondition> toConditionsList() {
        return new ArrayList<>(conditions);
    }
}
