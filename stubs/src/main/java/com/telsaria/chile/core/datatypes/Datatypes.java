/*
 * Stand-in (stubs/) for the platform's registry of datatypes by name ("dateTime").
 */
package com.telsaria.chile.core.datatypes;

import java.text.SimpleDateFormat;

public class Datatypes {

    public static Datatype get(String name) {
        switch (name) {
            case "dateTime":
                return dateFormat("dd.MM.yyyy HH:mm");
            default:
                throw new IllegalArgumentException("Unknown datatype: " + name);
        }
    }

    private static Datatype dateFormat(String pattern) {
        return value -> value == null ? "" : new SimpleDateFormat(pattern).format(value);
    }
}
