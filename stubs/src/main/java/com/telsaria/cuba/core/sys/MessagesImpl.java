/*
 * Stand-in (stubs/) for the platform's Messages: a pack is a package whose folder holds
 * messages.properties (and messages_<lang>.properties). A pack string may name several packs
 * separated by whitespace and may start with "package " (Package.toString()); the packs are searched
 * in order and a key found in none is returned as it is.
 */
package com.telsaria.cuba.core.sys;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.UserSessionSource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesImpl implements Messages {

    private static final String MAIN_MESSAGE_PACK = "com.telsaria.cuba.web";

    private static final ResourceBundle.Control CONTROL =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    @Override
    public String getMessage(String pack, String key) {
        return getMessage(pack, key, getCurrentLocale());
    }

    @Override
    public String getMessage(Class<?> cls, String key) {
        return getMessage(cls.getPackage().getName(), key);
    }

    @Override
    public String getMessage(String pack, String key, Locale locale) {
        if (pack == null || key == null)
            return key;
        for (String name : pack.trim().split("\\s+")) {
            if (name.isEmpty() || "package".equals(name))
                continue;
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(name.replace('.', '/') + "/messages",
                        locale == null ? Locale.ROOT : locale, getClass().getClassLoader(), CONTROL);
                if (bundle.containsKey(key))
                    return bundle.getString(key);
            } catch (MissingResourceException ignored) {
                // no such pack
            }
        }
        return key;
    }

    @Override
    public String formatMessage(Class<?> cls, String key, Object... params) {
        return String.format(getMessage(cls, key), params);
    }

    @Override
    public String getMainMessagePack() {
        return MAIN_MESSAGE_PACK;
    }

    /** The locale of the current user session, else the JVM's. */
    private Locale getCurrentLocale() {
        UserSessionSource sessionSource = AppBeans.get(UserSessionSource.class);
        if (sessionSource.checkCurrentUserSession())
            return sessionSource.getUserSession().getLocale();
        return Locale.getDefault();
    }
}
