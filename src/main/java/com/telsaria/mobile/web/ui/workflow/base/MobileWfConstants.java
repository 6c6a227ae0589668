/*
 * Holds one shared string key whose value equals its own name.
 */
package com.telsaria.mobile.web.ui.workflow.base;

public class MobileWfConstants {
    public static final String CREATE_TASK_BY_RESOLUTION="CREATE_TASK_BY_RESOLUTION";
}
