/*
 * Stand-in (stubs/) for the platform's Messages bean: localized texts from message packs.
 */
package com.telsaria.cuba.core.global;

import java.util.Locale;

public interface Messages {

    String NAME = "cuba_Messages";

    String getMessage(String pack, String key);

    String getMessage(Class<?> cls, String key);

    String getMessage(String pack, String key, Locale locale);

    String formatMessage(Class<?> cls, String key, Object... params);

    String getMainMessagePack();
}
