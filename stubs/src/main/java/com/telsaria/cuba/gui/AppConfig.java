/*
 * Stand-in (stubs/) for the platform's AppConfig: the client-wide settings; here only the
 * application's main message pack.
 */
package com.telsaria.cuba.gui;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;

public class AppConfig {

    public static String getMessagesPack() {
        return AppBeans.get(Messages.class).getMainMessagePack();
    }
}
