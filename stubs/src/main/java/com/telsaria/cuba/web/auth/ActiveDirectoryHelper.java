/*
 * Stand-in (stubs/) for the platform's ActiveDirectoryHelper: whether sign-in through Active
 * Directory is switched on (setting "cuba.web.useActiveDirectory", off by default).
 */
package com.telsaria.cuba.web.auth;

import com.telsaria.cuba.core.sys.AppContext;

public class ActiveDirectoryHelper {

    /** Never null. */
    public static Boolean useActiveDirectory() {
        String value = AppContext.getProperty("cuba.web.useActiveDirectory");
        return value != null && Boolean.parseBoolean(value.trim());
    }
}
