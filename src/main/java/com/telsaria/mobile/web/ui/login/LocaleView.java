/*
 * A popover that lists one button for each available locale. Choosing a locale relabels the button
 * whose click opened the popover and passes the locale to the login view and to the application.
 * It then closes the popover and rebuilds the login screen through the main view. The map keys
 * serve as button captions and debug ids, and each button's listener holds the matching Locale.
 */
package com.telsaria.mobile.web.ui.login;

import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.mainview.TabletMainView;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocaleView extends Popover {
    private static final String FORTY_PX = "40px";
    private static final String ONE_HUNDRED_WIDTH_IN_PERCENT = "100%";
    /**
     * Keys are the captions shown on the buttons; values are the locales applied on click.
     */
    protected Map<String, Locale> locales;
    private VerticalLayout content = new VerticalLayout();
    private VerticalComponentGroup verticalComponentGroup = new VerticalComponentGroup();
    /**
     * The click that opened this popover, used to reach the button to relabel.
     */
    private Button.ClickEvent currentClickEvent;
    private LoginView loginView;

    public LocaleView(LoginView loginView, Button.ClickEvent currentClickEvent) {
        this.currentClickEvent = currentClickEvent;
        this.loginView = loginView;
        setWidth("400px");
        locales = MobileAppConfigHelper.getAvailableLocales();
        initView();
        // initView has already filled the group before it is added to the content.
        content.addComponent(verticalComponentGroup);
        setContent(content);
        FormLayout fields = new FormLayout();
        fields.setSpacing(false);
        setModal(true);
        setClosable(true);
    }

    private void initView() {
        Set<String> localeSet = locales.keySet();
        // Buttons appear in the key set's iteration order.
        for (String localeMsg : localeSet) {
            HorizontalLayout horizontalLayout = new HorizontalLayout();
            horizontalLayout.setWidth(ONE_HUNDRED_WIDTH_IN_PERCENT);
            horizontalLayout.setHeight(FORTY_PX);
            Button newActionButton = new Button(localeMsg);
            newActionButton.setDebugId(localeMsg);
            // Each listener keeps its own locale, so one button applies exactly one locale.
            newActionButton.addListener(new LocaleListener(locales.get(localeMsg)));
            newActionButton.setWidth(ONE_HUNDRED_WIDTH_IN_PERCENT);
            newActionButton.setStyleName("link");
            newActionButton.addStyleName("login");
            newActionButton.setHeight("25px");
            horizontalLayout.addComponent(newActionButton);
            horizontalLayout.setComponentAlignment(newActionButton, Alignment.MIDDLE_CENTER);
            verticalComponentGroup.addComponent(horizontalLayout);
        }

    }

    private class LocaleListener implements Button.ClickListener {
        private Locale currentLocale;

        public LocaleListener(Locale currentLocale) {
            this.currentLocale = currentLocale;
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            String language = currentLocale.getLanguage();
            // Russian takes its caption from the login view's message lookup for "ru"; any other
            // language shows its own name in that language, for example "Deutsch" for German.
            if ("ru".equals(language)){
                currentClickEvent.getButton().setCaption(getMessage(language));
            }else{
                currentClickEvent.getButton().setCaption(currentLocale.getDisplayLanguage(currentLocale));
            }
            loginView.setLoc(currentLocale);
            // The application is reached through content, which is attached while the popover is
            // open.
            AppMobile appMobile = (AppMobile) content.getApplication();
            appMobile.setLocale(currentLocale);
            appMobile.setCurrentLocale(currentLocale);
            // The popover is removed first, then the login screen is rebuilt after the application
            // locale is already set.
            getParent().removeWindow(LocaleView.this);
            TabletMainView mainView = (TabletMainView) AppMobile.get().getAppWindow().getContent();
            mainView.initLogin();
        }
    }

    private String getMessage(String key) {
        return loginView.getMessage(key);
    }

}
