/*
 * Stand-in (stubs/) for the platform's LocaleProvider: a Locale from a code such as "ru" or "en_US".
 */
package com.telsaria.thesis.core.app;

import org.apache.commons.lang.StringUtils;

import java.util.Locale;

public class LocaleProvider {

    /** The locale of the code ("language[_COUNTRY[_variant]]", '-' also accepted); blank gives the default locale. */
    public static Locale get(String localeCode) {
        if (StringUtils.isBlank(localeCode)) {
            return Locale.getDefault();
        }
        String[] parts = localeCode.trim().split("[_-]", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        } else {
            return new Locale(parts[0], parts[1], parts[2]);
        }
    }
}
