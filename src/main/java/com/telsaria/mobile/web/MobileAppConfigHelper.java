/*
 * Static facade over MobileAppConfig, so callers read settings without looking up the bean
 * themselves. The config proxy is fetched once, when the class is loaded, so the bean context must
 * already be available at that point. Each getter forwards to the proxy on every call. isMacOrIOS
 * instead inspects the browser of the current AppMobile.
 */
package com.telsaria.mobile.web;

import com.vaadin.terminal.gwt.server.WebApplicationContext;
import com.vaadin.terminal.gwt.server.WebBrowser;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MobileAppConfigHelper {
    /**
     * Shared by all getters and fetched during class initialization through ConfigHelper.
     */
    private static final MobileAppConfig mobileAppConfig = ConfigHelper.getConfig(MobileAppConfig.class);

    public static boolean isTestMode() {
        return mobileAppConfig.getTestMode();
    }

    public static boolean isSmartphoneMode() {
        return mobileAppConfig.getSmartphoneMode();
    }

    public static String getDefaultLogin() {
        return mobileAppConfig.getDefaultLogin();
    }

    public static String getDefaultPassword() {
        return mobileAppConfig.getDefaultPassword();
    }

    public static boolean getRedirectToMainThesis() {
        return mobileAppConfig.getRedirectToMainThesis();
    }

    public static String getRedirectUrlPostfix() {
        return mobileAppConfig.getRedirectUrlPostfix();
    }

    public static String getLocale() {
        return mobileAppConfig.getLocale();
    }

    public static int getLoadItemInPage() {
        return mobileAppConfig.getLoadItemInPage();
    }

    public static Map<String, Locale> getAvailableLocales() {
        return mobileAppConfig.getAvailableLocales();
    }

    public static List<String> getHideFolders() {
        return mobileAppConfig.getHideFolders();
    }

    public static List<String> getShowCustomFolders() {
        return mobileAppConfig.getShowCustomFolders();
    }

    public static int getOfflineTimeout() {
        return mobileAppConfig.getOfflineTimeout();
    }

    public static String getMessagesPack() {
        return mobileAppConfig.getMessagesPack();
    }

    public static int getPingInterval() {
        return mobileAppConfig.getPingInterval();
    }

    public static String getDownloadConnectionUrl() {
        return mobileAppConfig.getDownloadConnectionUrl();
    }

    /**
     * Needs a bound AppMobile. String.valueOf turns a null browser string into "null", which does
     * not match, and any user agent containing iPhone, iPad or iPod matches, e.g. "Mozilla/5.0
     * (iPad; CPU OS)".
     */
    public static boolean isMacOrIOS() {
        WebBrowser browser = ((WebApplicationContext) AppMobile.get().getContext()).getBrowser();
        return browser.isMacOSX() || String.valueOf(browser.getBrowserApplication()).matches(".*(iPhone|iPad|iPod).*");
    }

    public static boolean getParentCardVisible() {
        return mobileAppConfig.getParentCardVisible();
    }
}
