/*
 * Builds the mobile login screen: a navigation bar with a logo and a "go" button, login and
 * password fields, a remember-me switch, a link back to the main application and, when Active
 * Directory is off, a language button. initView must run before any login attempt, since it
 * creates the fields and the LoginButtonListener that reads them. Cookies and test-mode defaults
 * prefill the fields. On a successful connect, the inner listener hands the connection to the
 * application, rebuilds the main menu and writes or clears the remember-me cookies. The shared
 * valueChanged flag decides whether the prefilled password is sent as stored or hashed again.
 */
package com.telsaria.mobile.web.ui.login;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.PasswordEncryption;
import com.telsaria.cuba.web.auth.ActiveDirectoryHelper;
import com.telsaria.mobile.sys.connection.Connection;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.command.ConnectCommand;
import com.telsaria.mobile.web.mainview.TabletMainView;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.terminal.Resource;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class LoginView implements Serializable {
    /**
     * Cookie names read when the fields are prefilled and written after a successful login, so
     * both sides must use the same names.
     */
    public static final String COOKIE_LOGIN = "rememberMeMobile.Login";
    public static final String COOKIE_PASSWORD = "rememberMeMobile.Password";
    public static final String COOKIE_REMEMBER_ME = "rememberMeMobile";
    private static final String FULL_SIZE = "100%";
    private static final String GO_ID = "go";
    private static final String NO_DECORATION_BUTTON_STYLE = "no-decoration";
    private static final String LOGIN_ADD_STYLE = "login";
    private static final String SIZE_UNDEFINED = "-1px";
    private static final String THESIS_CAPTION_ADD_STYLE = "thesis-caption";
    private static final String BACK_TO_MAIN_APP_MSG = "backToMainApp";
    private static final String THESIS_PASSWD_MSG = "thesisPasswd";
    private static final String THESIS_LOGIN_MSG = "thesisLogin";
    private static final String UTF_8 = "UTF-8";
    private static final String REMEMBER_ME_MSG = "rememberMe";
    private static final String DOT = ".";
    private static final String BACK_BUTTON_HEIGHT = "20px";
    private static final String LOGIN_FIELDS_ADD_STYLE = "login-fields";
    private static final String DEFAULT_LABEL_WIDTH = "80px";

    /**
     * Becomes true once the password field reports a value change after prefill; initPasswordField
     * resets it before attaching the listener, so the programmatic prefill never counts.
     */
    private boolean valueChanged = false;
    /**
     * Static, so one theme resource is shared by every LoginView instance.
     */
    private static Resource thesisLogo = new ThemeResource("graphics/ico/logo.png");
    private boolean isUserAD = false;
    private boolean isTestMode = false;

    protected Map<String, Locale> locales;

    private AppMobile appMobile;
    /**
     * Copied from rememberMe when the login is prefilled; when true, typing in the login field
     * empties the password, so a remembered password is not sent with a different login.
     */
    private boolean isChangeLogin;
    private ClearPassword clearPassword = new ClearPassword();
    private LoginButtonListener loginButtonListener;
    protected PasswordEncryption passwordEncryption;

    private Button goButton;
    private TextField loginTextField;
    private PasswordField passwordTextField;
    private boolean rememberMe = false;

    /**
     * Reads its collaborators and flags once; the Active Directory and test-mode flags then steer
     * prefill, hashing and whether the language button is shown.
     */
    public LoginView() {
        this.appMobile = AppMobile.get();
        passwordEncryption = (PasswordEncryption) AppBeans.get("cuba_PasswordEncryption");
        this.isUserAD = ActiveDirectoryHelper.useActiveDirectory();
        this.locales = MobileAppConfigHelper.getAvailableLocales();
        this.isTestMode = MobileAppConfigHelper.isTestMode();
    }

    /**
     * Order matters: the cookie flag is read before the fields are prefilled, and initRememberMe
     * runs after both fields and the nav bar exist, because it builds the listener from the fields
     * and attaches it to goButton.
     */
    public VerticalLayout initView() {
        VerticalLayout content = new VerticalLayout();
        content.setSizeFull();

        CssLayout loginFieldsLayout = initFieldsLayout();

        NavigationBar navigationBar = initNavBar(loginFieldsLayout);

        VerticalComponentGroup authComponentGroup = new VerticalComponentGroup();
        // The group is passed as the layout that the test-mode logo toggles, so clicking the logo
        // hides or shows only the login group while the bar stays visible.
        initButtonsOnNavBar(navigationBar, authComponentGroup);

        authComponentGroup.addStyleName(LOGIN_ADD_STYLE);
        authComponentGroup.setHeight(SIZE_UNDEFINED);

        getRememberMeFromCookie();

        initLoginField(authComponentGroup);
        initPasswordField(authComponentGroup);

        initRememberMe(authComponentGroup);


        loginFieldsLayout.addComponent(authComponentGroup);

        content.addComponent(loginFieldsLayout);
        content.setComponentAlignment(loginFieldsLayout, Alignment.MIDDLE_CENTER);

        // The back-link row goes below the group; the language button, if any, is added to the
        // same row and aligned right.
        HorizontalLayout horizontalLayout = initThesisButton(loginFieldsLayout);
        if (!isUserAD) {
            initLocale(horizontalLayout);
        }

        return content;
    }

    private NavigationBar initNavBar(CssLayout loginFieldsLayout) {
        NavigationBar navigationBar = new NavigationBar();
        navigationBar.addStyleName(LOGIN_ADD_STYLE);
        loginFieldsLayout.addComponent(navigationBar);
        return navigationBar;
    }

    private void getRememberMeFromCookie() {
        // The cookie may be missing; parseBoolean returns false for null or any text other than
        // "true" in any case, so no cookie means not remembered.
        String rememberMeCookie = AppMobile.get().getCookieValue(COOKIE_REMEMBER_ME);
        try {
            this.rememberMe = Boolean.parseBoolean(rememberMeCookie);
        } catch (Exception e) {
        }
    }

    private HorizontalLayout initThesisButton(CssLayout fieldsLayout) {
        // Button
        Button backBtn = new Button(getMessage(BACK_TO_MAIN_APP_MSG));
        backBtn.setHeight(BACK_BUTTON_HEIGHT);
        backBtn.addStyleName("link");
        backBtn.addStyleName(LOGIN_ADD_STYLE);
        backBtn.setDebugId("mainApp");
        backBtn.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                appMobile.goToMainApplication();
            }
        });


        HorizontalLayout backBtnHorizontalLayout = new HorizontalLayout();
        backBtnHorizontalLayout.setHeight(BACK_BUTTON_HEIGHT);
        backBtnHorizontalLayout.setWidth(FULL_SIZE);
        backBtnHorizontalLayout.addComponent(backBtn);
        // Margins on the right and left only, so the link does not touch the screen edges.
        backBtnHorizontalLayout.setMargin(false, true, false, true);
        backBtnHorizontalLayout.setComponentAlignment(backBtn, Alignment.MIDDLE_LEFT);
        fieldsLayout.addComponent(backBtnHorizontalLayout);
        return backBtnHorizontalLayout;
    }

    private void initPasswordField(VerticalComponentGroup authComponentGroup) {
        HorizontalLayout passwordHorizontalLayout = new HorizontalLayout();
        passwordHorizontalLayout.setWidth(FULL_SIZE);

        // Label
        String passwordMsg = getMessage(THESIS_PASSWD_MSG);
        Label passwordLabel = new Label(passwordMsg);
        passwordLabel.setDebugId("_passwordLabel");
        passwordLabel.setWidth(DEFAULT_LABEL_WIDTH);
        authComponentGroup.addComponent(passwordLabel);
        // A Vaadin component has a single parent, so adding the label to the row moves it out of
        // the group and it is shown inside the row.
        passwordHorizontalLayout.addComponent(passwordLabel);
        passwordHorizontalLayout.setComponentAlignment(passwordLabel, Alignment.MIDDLE_LEFT);

        // Password
        passwordTextField = new PasswordField();
        // ClearPassword keeps this field so the login field's listener can empty it later.
        clearPassword.setPasswordField(passwordTextField);
        passwordTextField.setWidth(FULL_SIZE);
        String password = getPasswordFromCookie();
        passwordTextField.setValue(password);
        // Immediate mode sends edits to the server at once, so valueChanged is already set when
        // "go" is clicked.
        passwordTextField.setImmediate(true);
        valueChanged = false;
        passwordTextField.addListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                valueChanged = true;
            }
        });
        passwordHorizontalLayout.addComponent(passwordTextField);
        passwordHorizontalLayout.setExpandRatio(passwordTextField, 1);
        passwordHorizontalLayout.setComponentAlignment(passwordTextField, Alignment.MIDDLE_RIGHT);
        authComponentGroup.addComponent(passwordHorizontalLayout);
        passwordTextField.setDebugId("password");
    }

    /**
     * Precedence, traced in order: cookie value or empty string, then empty under Active
     * Directory, then the configured default in test mode without remember-me. With Active
     * Directory on, test mode on and no remember-me cookie, the result is the default password,
     * because the test-mode check comes last.
     */
    private String getPasswordFromCookie() {
        String password = AppMobile.get().getCookieValue(COOKIE_PASSWORD);
        password = password != null ? password : "";

        if (isUserAD) password = "";

        if (!rememberMe && isTestMode) {
            password = MobileAppConfigHelper.getDefaultPassword();
        }
        return password;
    }

    private void initLoginField(VerticalComponentGroup authComponentGroup) {
        // Login
        HorizontalLayout loginHorizontalLayout = new HorizontalLayout();
        loginHorizontalLayout.setWidth(FULL_SIZE);

        // Label
        String loginMsg = getMessage(THESIS_LOGIN_MSG);
        Label loginLabel = new Label(loginMsg);
        loginLabel.setWidth(DEFAULT_LABEL_WIDTH);
        authComponentGroup.addComponent(loginLabel);
        loginHorizontalLayout.addComponent(loginLabel);
        loginHorizontalLayout.setComponentAlignment(loginLabel, Alignment.MIDDLE_LEFT);
        // TextField

        loginTextField = new TextField();
        String login = getLoginFromCookieOrDefault();
        loginTextField.setValue(login != null ? login : "");
        // With an empty null representation, a null login (no cookie and no default) set by the
        // second setValue displays as an empty field.
        loginTextField.setNullRepresentation("");
        loginTextField.setWidth(FULL_SIZE);
        loginTextField.setValue(login);
        // Text-change events come from user typing, and the password is cleared only when the
        // login was prefilled from a remembered cookie.
        loginTextField.addListener(new FieldEvents.TextChangeListener() {
            @Override
            public void textChange(FieldEvents.TextChangeEvent event) {
                if (isChangeLogin) clearPassword.clear();
            }
        });
        loginHorizontalLayout.addComponent(loginTextField);
        loginHorizontalLayout.setComponentAlignment(loginTextField, Alignment.MIDDLE_RIGHT);
        loginHorizontalLayout.setExpandRatio(loginTextField, 1);
        authComponentGroup.addComponent(loginHorizontalLayout);
        loginTextField.setDebugId("userName");
    }

    /**
     * The cookie holds the URL-encoded login written by initConnect, so decoding restores it. For
     * example, "a b" is stored as "a+b" and read back as "a b". A missing cookie makes decode
     * throw NullPointerException, which is caught, and the login stays null.
     */
    private String getLoginFromCookieOrDefault() {
        String login = AppMobile.get().getCookieValue(COOKIE_LOGIN);
        try {
            login = URLDecoder.decode(login, UTF_8);
        } catch (UnsupportedEncodingException | NullPointerException e) {
        }
        // Taken here because this is where the login is prefilled.
        isChangeLogin = rememberMe;
        if (!rememberMe && isTestMode) {
            login = MobileAppConfigHelper.getDefaultLogin();
        }
        return login;
    }

    private CssLayout initFieldsLayout() {
        CssLayout fieldsLayout = new CssLayout();
        fieldsLayout.addStyleName(LOGIN_FIELDS_ADD_STYLE);
        fieldsLayout.setWidth(FULL_SIZE);
        fieldsLayout.setHeight(SIZE_UNDEFINED);
        return fieldsLayout;
    }

    /**
     * The logo toggles the login group only in test mode; with disable-on-click off, it stays
     * clickable for repeated toggles.
     */
    private void initButtonsOnNavBar(NavigationBar navigationBar, final CssLayout fieldsLayout) {
        navigationBar.setWidth(SIZE_UNDEFINED);
        Button logoButton = new Button();
        if (isTestMode) {
            logoButton.addListener(new Button.ClickListener() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    boolean visible = fieldsLayout.isVisible();
                    fieldsLayout.setVisible(!visible);
                }
            });
        }
        logoButton.setIcon(thesisLogo);
        logoButton.addStyleName(NO_DECORATION_BUTTON_STYLE);
        logoButton.addStyleName(THESIS_CAPTION_ADD_STYLE);
        logoButton.setDisableOnClick(false);
        navigationBar.setLeftComponent(logoButton);
        // The click listener and the Enter shortcut are added later in initRememberMe.
        goButton = new Button(getMessage(GO_ID));
        navigationBar.setRightComponent(goButton);
    }

    private void initLocale(HorizontalLayout horizontalLayout) {
        // The caption is the message whose key is the current language code, such as
        // "LoginView.en" for English.
        Button langNavButton = new Button(getMessage(getLoc().getLanguage()));
        langNavButton.addStyleName("link");
        langNavButton.addStyleName(LOGIN_ADD_STYLE);
        langNavButton.setDebugId("locale");
        langNavButton.addListener(new LocaleButtonListener());
        horizontalLayout.addComponent(langNavButton);
        horizontalLayout.setComponentAlignment(langNavButton, Alignment.MIDDLE_RIGHT);
    }

    private void initRememberMe(VerticalComponentGroup authComponentGroup) {
        // Switch
        HorizontalLayout rememberMeLayout = new HorizontalLayout();
        rememberMeLayout.setWidth(FULL_SIZE);
        authComponentGroup.addComponent(rememberMeLayout);
        Label rememberMeLabel = new Label(getMessage(REMEMBER_ME_MSG));
        rememberMeLayout.addComponent(rememberMeLabel);
        rememberMeLayout.setComponentAlignment(rememberMeLabel, Alignment.MIDDLE_LEFT);
        rememberMeLayout.setExpandRatio(rememberMeLabel, 1);
        // Starts in the state read from the remember-me cookie; its value at click time decides
        // whether cookies are written or removed.
        Switch rememberMeSwitch = new Switch(null, rememberMe);
        rememberMeSwitch.setDebugId("rememberMe");
        rememberMeLayout.addComponent(rememberMeSwitch);
        rememberMeLayout.setComponentAlignment(rememberMeSwitch, Alignment.MIDDLE_RIGHT);

        // Button Listeners
        loginButtonListener = new LoginButtonListener(loginTextField, passwordTextField, rememberMeSwitch);
        goButton.addListener(loginButtonListener);
        // Enter anywhere in the window triggers the login.
        goButton.setClickShortcut(KeyCode.ENTER);
        goButton.setDebugId("signIn");
    }

    LoginButtonListener getLoginButtonListener() {
        return loginButtonListener;
    }

    private class LocaleButtonListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            // Opens the language picker for this view, positioned next to the clicked button.
            LocaleView localeView = new LocaleView(LoginView.this, event);
            localeView.showRelativeTo(event.getButton());
        }
    }

    /**
     * Holds its own references to the fields, captured when initRememberMe creates it, and uses
     * the outer view's flags and helpers.
     */
    class LoginButtonListener implements Button.ClickListener {
        private static final String LOGIN_EXCEPTION_MSG = "loginException.msg";
        private static final String ACCESS_DENIED_MSG = "accessDenied.msg";

        private TextField loginTextField;
        private PasswordField passwordTextField;
        private Switch rememberMeSwitch;

        protected LoginButtonListener(TextField loginTextField, PasswordField passwordTextField, Switch rememberMeSwitch) {
            this.loginTextField = loginTextField;
            this.passwordTextField = passwordTextField;
            this.rememberMeSwitch = rememberMeSwitch;
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            initConnect();
        }

        /**
         * Builds the connect parameters, runs ConnectCommand synchronously, and then either
         * switches to the main view and updates cookies, or shows a notification and stops.
         */
        void initConnect() {

            TransactionParameters currentParam = new TransactionParameters();
            // A null field value is sent as an empty string.
            String password = (passwordTextField.getValue() != null) ? (String) passwordTextField.getValue() : "";

            currentParam.put("id", "go");
            currentParam.put("login", loginTextField.getValue());

            // Re-read at click time so the choice between reuse and hashing follows the cookie as
            // it is now.
            getRememberMeFromCookie();
            if (isUserAD) {

                currentParam.put("passwd", password);
                currentParam.put("md5", false);
            } else {
                // If the password came from a remembered cookie and was not edited, it is the
                // value stored after an earlier login and is sent as it is, with "md5" true.
                // Otherwise the typed text is hashed here, with "md5" false. Under Active
                // Directory, the plain text is always sent.
                currentParam.put("passwd", rememberMe && !valueChanged ? password : passwordEncryption.getPlainHash(password));
                currentParam.put("md5", rememberMe && !valueChanged);
            }
            currentParam.put("lang", getLoc());

            ConnectCommand connectCommand = new ConnectCommand();
            TransactionParameters returnedExecuteParam = connectCommand.execute(currentParam);
            // The command returns its result under the "connection" key.
            Connection connection = (Connection) returnedExecuteParam.get("connection");
            Connection.ConnectionStatus connectionStatus = connection.getConnectionStatus();

            // A session on the connection is the only success test; the status is read only to
            // pick the failure message.
            if (connection.getSession() != null) {
                appMobile.setConnection(connection);
                // Переоткрываем основное Окно, так как ранее был экран логина
                TabletMainView mainView = (TabletMainView) appMobile.getAppWindow().getContent();
                // The cast expects the window's content to be a TabletMainView.
                mainView.initMailMenu();
            } else {
                showConnectionStatusMsg(connectionStatus);
                return;
            }

            AppMobile app = AppMobile.get();

            // Если нажата галка, то запоминаем логин и пароль.
            if (BooleanUtils.isTrue((Boolean) rememberMeSwitch.getValue())) {
                app.addCookie(COOKIE_REMEMBER_ME, String.valueOf(true));
                String login = (String) loginTextField.getValue();
                String encodedLogin;
                try {
                    encodedLogin = URLEncoder.encode(login, UTF_8);
                } catch (UnsupportedEncodingException e) {
                    encodedLogin = login;
                }

                app.addCookie(COOKIE_LOGIN, StringEscapeUtils.escapeJava(encodedLogin));

                // The stored password is exactly the "passwd" value just sent, usually a hash,
                // which is why a later unedited reuse skips hashing; under Active Directory no
                // password cookie is written.
                if (!isUserAD)
                    app.addCookie(COOKIE_PASSWORD, (String) currentParam.get("passwd"));
            } else {
                // Unchecking the switch removes all three cookies, so the next visit starts with
                // empty or default fields.
                app.removeCookie(COOKIE_REMEMBER_ME);
                app.removeCookie(COOKIE_LOGIN);
                app.removeCookie(COOKIE_PASSWORD);
            }
        }

        /**
         * LOGIN_ACCESS_DENIED has its own message; LOGIN_NOT_EXISTS and every other status show
         * the same login-exception message.
         */
        private void showConnectionStatusMsg(Connection.ConnectionStatus connectionStatus) {
            switch (connectionStatus) {
                case LOGIN_ACCESS_DENIED:
                    appMobile.getAppWindow().showNotification(getMessage(ACCESS_DENIED_MSG));
                    break;

                case LOGIN_NOT_EXISTS:
                    appMobile.getAppWindow().showNotification(getMessage(LOGIN_EXCEPTION_MSG));
                    break;

                default:
                    appMobile.getAppWindow().showNotification(getMessage(LOGIN_EXCEPTION_MSG));
                    break;
            }
        }
    }

    /**
     * The locale lives on the application object, so a newly built view picks up the last choice.
     */
    Locale getLoc() {
        return appMobile.getCurrentLocale();
    }

    void setLoc(Locale loc) {
        appMobile.setCurrentLocale(loc);
    }

    /**
     * Keys are prefixed with the runtime class's simple name, so GO_ID looks up "LoginView.go" in
     * the current locale; a subclass would look up under its own name.
     */
    String getMessage(String key) {
        return AppBeans.get(Messages.class).getMessage(getClass().getPackage().toString(), getClass().getSimpleName() + DOT + key, getLoc());
    }

    /**
     * Lets the login listener empty the password field without depending on the order in which the
     * fields are built; clear does nothing until a field is set.
     */
    private class ClearPassword {
        PasswordField passwordField = null;

        void setPasswordField(PasswordField passwordField) {
            this.passwordField = passwordField;
        }

        void clear() {
            if (passwordField != null) {
                passwordField.setValue("");
            }
        }
    }
}
