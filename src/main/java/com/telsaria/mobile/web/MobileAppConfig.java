/*
 * Typed settings under the mobile.app. prefix, read from the application property source, each
 * with the default given in its annotation. They cover test and smartphone modes, default
 * credentials, redirecting, locale, paging, folder visibility, timing and card types. Methods
 * carrying @Property read that exact key instead of the prefixed name.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.config.Config;
import com.telsaria.cuba.core.config.Prefix;
import com.telsaria.cuba.core.config.Property;
import com.telsaria.cuba.core.config.Source;
import com.telsaria.cuba.core.config.SourceType;
import com.telsaria.cuba.core.config.defaults.Default;
import com.telsaria.cuba.core.config.defaults.DefaultBoolean;
import com.telsaria.cuba.core.config.defaults.DefaultInt;
import com.telsaria.cuba.core.config.defaults.DefaultString;
import com.telsaria.cuba.core.config.type.Factory;
import com.telsaria.cuba.core.config.type.StringListTypeFactory;
import com.telsaria.cuba.core.sys.AvailableLocalesFactory;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@Source(type = SourceType.APP)
@Prefix("mobile.app.")
public interface MobileAppConfig extends Config {

    @DefaultBoolean(false)
    boolean getTestMode();

    @DefaultBoolean(false)
    boolean getSmartphoneMode();

    @DefaultString("")
    String getDefaultLogin();

    @DefaultString("")
    String getDefaultPassword();

    @DefaultBoolean(false)
    boolean getRedirectToMainThesis();

    @DefaultString("app")
    String getRedirectUrlPostfix();

    @DefaultString("ru")
    String getLocale();

    @DefaultInt(50)
    int getLoadItemInPage();

    /**
     * The default holds two entries separated by ';', each a display name and a locale code joined
     * by '|', which AvailableLocalesFactory turns into the map.
     */
    @Property("cuba.availableLocales")
    @Factory(factory = AvailableLocalesFactory.class)
    @Default("Russian|ru;English|en")
    Map<String, Locale> getAvailableLocales();

    /**
     * The factory splits the value at '|', so the default hides two folders.
     */
    @Factory(factory = StringListTypeFactory.class)
    @Default("AppFolder_doc.registration|AppFolder_doc.resolutionProcessing")
    List<String> getHideFolders();

    /**
     * The empty default yields no custom folders.
     */
    @Factory(factory = StringListTypeFactory.class)
    @Default("")
    List<String> getShowCustomFolders();

    @DefaultInt(0)
    int getOfflineTimeout();

    @DefaultInt(10000)
    int getPingInterval();

    @DefaultString("com.telsaria.mobile.web")
    String getMessagesPack();

    @DefaultString("http://localhost:8080/")
    String getDownloadConnectionUrl();

    @Property("thesis.parentCardVisible")
    @DefaultBoolean(false)
    boolean getParentCardVisible();

    /**
     * The default lists four card meta class names.
     */
    @Factory(factory = StringListTypeFactory.class)
    @Default("tm$Task|df$SimpleDoc|df$Contract|df$MeetingDoc")
    List<String> getCardsMetaClasses();

}
