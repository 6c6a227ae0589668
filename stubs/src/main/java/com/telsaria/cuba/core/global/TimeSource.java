/*
 * Stand-in (stubs/) for the platform's TimeSource bean: the server's current time.
 */
package com.telsaria.cuba.core.global;

import java.util.Date;

public class TimeSource {

    public Date currentTimestamp() {
        return new Date();
    }
}
