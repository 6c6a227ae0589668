/*
 * Stand-in (stubs/) for the platform's locales setting: "Name|code;Name|code" gives the locales by
 * name, in the order written.
 */
package com.telsaria.cuba.core.sys;

import com.telsaria.cuba.core.config.type.TypeFactory;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class AvailableLocalesFactory extends TypeFactory {

    @Override
    public Object build(String string) {
        Map<String, Locale> locales = new LinkedHashMap<>();
        if (string != null) {
            for (String entry : string.split(";")) {
                String[] parts = entry.split("\\|");
                if (parts.length == 2)
                    locales.put(parts[0].trim(), Locale.forLanguageTag(parts[1].trim()));
            }
        }
        return locales;
    }
}
