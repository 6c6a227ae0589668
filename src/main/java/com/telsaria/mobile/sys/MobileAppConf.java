/*
 * Caches the messages pack name from MobileAppConfigHelper in a static field on first use; a null
 * result is not kept, so the helper is asked again on the next call.
 */
package com.telsaria.mobile.sys;

import com.telsaria.mobile.web.MobileAppConfigHelper;

public class MobileAppConf {

    public static final String MESSAGES_PACK_PROP = "mobile.appConfig.messagesPack";

    private static String messagesPackage;

    public static String getMessagesPack() {
        if (messagesPackage == null) {
            messagesPackage = MobileAppConfigHelper.getMessagesPack();
        }
        return messagesPackage;
    }
}
