/*
 * Stand-in (stubs/) for the platform's StartTaskType: how a task with several executors starts
 * (one task each, or one task for all).
 */
package com.telsaria.thesis.core.enums;

public enum StartTaskType {
    /** A task group with one task per executor. */
    MANY_TASKS(0),
    /** One task for all executors. */
    ONE_TASK(1);

    private final Integer id;

    StartTaskType(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    /** The constant with this id; null for null or an unknown id. */
    public static StartTaskType fromId(Integer id) {
        for (StartTaskType type : values()) {
            if (type.id.equals(id))
                return type;
        }
        return null;
    }
}
