/*
 * Base TouchKit application that brackets every HTTP request with transaction callbacks.
 * transactionStart sets the session timeout, client address and locale, then either redirects or
 * resolves the current window name, binds the connection's user session as the security context
 * and picks up a pending external link. transactionEnd stores the user session in the HTTP session
 * and clears the per-request state. Window names are kept in a thread-local, so getAppWindow
 * returns the window tied to the current request thread, or the main window if none is set.
 * Cookies are written through the response given to setResponse, and static helpers build
 * localized system messages.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.core.sys.SecurityContext;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.mobile.sys.connection.Connection;
import com.telsaria.mobile.web.sys.MobileLinkHandler;
import com.telsaria.mobile.web.ui.MobileMailWindow;
import com.telsaria.thesis.core.app.LocaleProvider;
import com.vaadin.Application;
import com.vaadin.addon.touchkit.ui.TouchKitApplication;
import com.vaadin.addon.touchkit.ui.TouchKitWindow;
import com.vaadin.service.ApplicationContext;
import com.vaadin.terminal.ExternalResource;
import com.vaadin.terminal.gwt.server.WebBrowser;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractAppMobile extends TouchKitApplication implements ApplicationContext.TransactionListener {
    public static final List<String> AUXILIARY_URL_NAMES = Arrays.asList("/UIDL/", "/APP/", "/VAADIN/");

    private static final String HTTP = "http://";
    private static final String SLASH = "/";

    public static final String WINDOW_NAME = "windowName";
    public static final String APP_MOBILE = "app-mobile";
    public static final String UIDL = "UIDL";
    public static final String X_FORWARDED_FOR = "X_FORWARDED_FOR";

    public static final String LAST_REQUEST_ACTION_ATTR = "lastRequestAction";
    public static final String LAST_REQUEST_PARAMS_ATTR = "lastRequestParams";

    /**
     * Idle timeout applied to the HTTP session at the start of every request: 180 seconds, that is
     * three minutes.
     */
    private static final int HTTP_SESSION_EXPIRATION_TIMEOUT_SEC = 180;

    /**
     * Session action values that mark an external link to open, in the full word or its one-letter
     * form.
     */
    private static final List<String> OPEN_ACTION = new ArrayList<>(Arrays.asList("open", "o"));

    private static final String UNABLE_TO_PROCESS_THE_EXTERNAL_LINK_LAST_REQUEST_PARAMS_NOT_FOUND_IN_SESSION =
            "Unable to process the external link: lastRequestParams not found in session";

    /**
     * Exclusive upper bound of the random number used in generated window names.
     */
    private static final int RANDOM_FROM = 10000;
    private static final String PDA_URL_POSTFIX = "pda";

    public static final String USER_SESSION_ATTR = "userSessionId";

    /**
     * Matches a whole URI segment made of pda followed by one to four digits, such as pda42, which
     * is the form generateWebWindowName produces.
     */
    public static final Pattern PDA_PATTERN = Pattern.compile(PDA_URL_POSTFIX + "([0-9]{1,4})");

    private static final String MAX_ACTIVE_USER_COUNT_EXCEEDED_MSG = "MaxActiveUserCountExceeded";

    protected static final Log log = LogFactory.getLog(AppMobile.class);

    private MobileAppCookies cookies;

    {
        // The anonymous subclass writes each cookie to the response field, so setResponse must
        // have been called for the current request before a cookie is added; cookies start out
        // enabled.
        cookies = new MobileAppCookies() {
            @Override
            protected void addCookie(Cookie cookie) {
                response.addCookie(cookie);
            }
        };
        cookies.setCookiesEnabled(true);
    }

    /**
     * Transient, so both fields are null after deserialization until they are set again;
     * httpSession is refreshed by transactionStart.
     */
    private transient HttpServletResponse response;

    private transient HttpSession httpSession;

    protected String clientAddress;

    /**
     * Read once when the application is created; while true, every request is redirected to the
     * main application instead of being processed.
     */
    protected boolean isRedirectApp = MobileAppConfigHelper.getRedirectToMainThesis();

    private String currentLocaleMsg = MobileAppConfigHelper.getLocale();
    /**
     * Locale used by getMessage, derived from the configured locale name; setCurrentLocale
     * replaces it.
     */
    private Locale currentLocale = LocaleProvider.get(currentLocaleMsg);

    /**
     * Holds the window name for each request thread; because it is transient, it is null after
     * deserialization, and setupCurrentWindowName then restarts the application.
     */
    protected transient ThreadLocal<String> currentWindowName = new ThreadLocal<>();

    protected Connection connection;

    protected MobileLinkHandler linkHandler;

    /**
     * Set by callers after a licensing failure; initMobileWindow shows the over-limit notification
     * once and then clears it.
     */
    private boolean afterLicensingException = false;

    @Override
    public void transactionStart(Application application, Object transactionData) {
        HttpServletRequest request = (HttpServletRequest) transactionData;

        // The timeout and client address are set before the redirect check, so they apply to
        // redirected requests too.
        httpSession = request.getSession();
        httpSession.setMaxInactiveInterval(HTTP_SESSION_EXPIRATION_TIMEOUT_SEC);

        setClientAddress(request);

        if (log.isTraceEnabled()) {
            log.trace("requestStart: [@" + Integer.toHexString(System.identityHashCode(request)) + "] "
                    + request.getRequestURI() +
                    (request.getUserPrincipal() != null ? " [" + request.getUserPrincipal() + "]" : "")
                    + " from " + clientAddress);
        }

        // The request locale applies first; for a connected user with a session, the session
        // locale replaces it below.
        application.setLocale(request.getLocale());

        // A redirect ends processing here, so no window name, security context or external link is
        // set up for this request.
        if (isRedirectApp) {
            redirectToThesis();
            return;
        }

        String requestURI = request.getRequestURI();

        String windowName = request.getParameter(WINDOW_NAME);

        setupCurrentWindowName(requestURI, windowName);

        boolean isConnected= connection.isConnected();
        // Binds the connection's user session to the current thread through AppContext;
        // transactionEnd sets it back to null.
        if (isConnected) {
            UserSession userSession = connection.getSession();

            if (userSession != null) {
                AppContext.setSecurityContext(new SecurityContext(userSession));
                setLocale(userSession.getLocale());
            }
        }

        processExternalLink(request, requestURI);
    }

    /**
     * Creates a link handler when the session holds an open action and the URI is not auxiliary;
     * the handler runs later, in initLinkHandler. A null action never matches OPEN_ACTION.
     */
    private void processExternalLink(HttpServletRequest request, String requestURI) {
        String action = (String) request.getSession().getAttribute(LAST_REQUEST_ACTION_ATTR);
        if (OPEN_ACTION.contains(action) && ! auxiliaryUrl(requestURI)) {
            Map<String, String> params = (Map<String, String>) request.getSession().getAttribute(LAST_REQUEST_PARAMS_ATTR);
            // Missing parameters only log a warning; no handler is created, and any earlier
            // handler is kept.
            if (params == null) {
                log.warn(UNABLE_TO_PROCESS_THE_EXTERNAL_LINK_LAST_REQUEST_PARAMS_NOT_FOUND_IN_SESSION);
                return;
            }
            // The cast requires this application to be an AppMobile instance.
            linkHandler = new MobileLinkHandler((AppMobile) this, params);
        }
    }

    /**
     * Opens the main application at the http scheme, the current authority and the configured
     * postfix; unlike goToMainApplication, the scheme is always http.
     */
    protected void redirectToThesis() {
        TouchKitWindow mainWindow = getAppWindow();
        if (mainWindow != null && isRedirectApp) {
            String sourceURL = HTTP + getURL().getAuthority() +
                    SLASH + MobileAppConfigHelper.getRedirectUrlPostfix();
            mainWindow.open(new ExternalResource(sourceURL));
            isRedirectApp = true;
        }
    }

    public TouchKitWindow getAppWindow() {
        // With no name set on this thread, the main window is returned; otherwise the window with
        // that name is looked up with getWindow.
        String name = currentWindowName.get();
        return name == null ? super.getMainWindow() : getWindow(name);
    }

    /**
     * Find name of current window in request URI for Tabs-emulating.
     * If no name found in URI - current window is main window
     *
     * @param requestURI requestURI
     * @param windowName unique resource name
     */
    protected void setupCurrentWindowName(String requestURI, String windowName) {
        // The transient ThreadLocal is null after deserialization; the application is then closed
        // to force a restart, and the rest of the method is skipped.
        if (currentWindowName == null) {
            close(); //restart application
            return;
        }

        // The windowName request parameter takes precedence over the main window name, and a pda
        // segment found in the URI below takes precedence over both.
        if (StringUtils.isEmpty(windowName)) {
            currentWindowName.set(super.getMainWindow() == null ? null : super.getMainWindow().getName());
        } else {
            currentWindowName.set(windowName);
        }

        // Example: /app-mobile/UIDL/pda123 splits into an empty string, app-mobile, UIDL and
        // pda123; the empty part is passed over, app-mobile marks the context, UIDL is skipped,
        // and pda123 becomes the window name. Only the first matching segment is used.
        String[] parts = requestURI.split("/");
        boolean contextFound = false;
        for (String part : parts) {
            if (!StringUtils.isEmpty(part)) {//if not first slash
                if (APP_MOBILE.equals(part) && !contextFound) { //application context is found
                    contextFound = true;
                } else if (contextFound && part.equals(UIDL)) { //skip UIDL part after the context
                    continue;
                } else {
                    Matcher matcher = PDA_PATTERN.matcher(part);
                    if (matcher.matches()) {
                        currentWindowName.set(part);
                        break;
                    }
                }
            }
        }
    }

    protected void setClientAddress(HttpServletRequest request) {
        // If the header is present, its last comma-separated entry is used, so a, b, c gives c;
        // otherwise the request's remote address is used.
        String xForwardedFor = request.getHeader(X_FORWARDED_FOR);
        if (!StringUtils.isBlank(xForwardedFor)) {
            String[] strings = xForwardedFor.split(",");
            clientAddress = strings[strings.length - 1].trim();
        } else {
            clientAddress = request.getRemoteAddr();
        }
    }

    public String getClientAddress() {
        return clientAddress;
    }


    /**
     * Stores the user session in the HTTP session and clears the security context of {@link AppContext}.
     *
     * @param application    not used
     * @param transactionData current request
     */
    @Override
    public void transactionEnd(Application application, Object transactionData) {
        HttpServletRequest request = (HttpServletRequest) transactionData;
        // The session attribute ends up null unless the connection is connected and has a user
        // session.
        if (connection.isConnected()) {
            UserSession userSession = connection.getSession();
            if (userSession != null) {
                request.getSession().setAttribute(USER_SESSION_ATTR, userSession);
            } else {
                request.getSession().setAttribute(USER_SESSION_ATTR, null);
            }
        } else {
            request.getSession().setAttribute(USER_SESSION_ATTR, null);
        }

        // Clearing the security context and the last link action and parameters means a stored
        // external link is considered by one request at most.
        AppContext.setSecurityContext(null);
        HttpSession httpSession = ((HttpServletRequest) transactionData).getSession();
        httpSession.setAttribute(LAST_REQUEST_ACTION_ATTR, null);
        httpSession.setAttribute(LAST_REQUEST_PARAMS_ATTR, null);

        if (log.isTraceEnabled()) {
            log.trace("requestEnd: [@" + Integer.toHexString(System.identityHashCode(transactionData)) + "]");
        }
    }

    public String getMessage(String key) {
        // Messages are looked up in the package of the runtime class rather than this base class,
        // using currentLocale.
        return AppBeans.get(Messages.class).getMessage(getClass().getPackage().getName(), key, currentLocale);
    }

    public static String generateWebWindowName() {
        // Math.random() is below 1, so the integer part lies between 0 and 9999; 0.4237 gives
        // 4237.0 and the name pda4237, which always fits PDA_PATTERN's one to four digits.
        Double randomValue = Math.random() * RANDOM_FROM;
        return PDA_URL_POSTFIX + randomValue.intValue();
    }

    public void initLinkHandler() {
        // Runs a pending link handler once and drops it, so a second call does nothing until
        // processExternalLink creates a new one.
        if (linkHandler != null) {
            linkHandler.handle();
            linkHandler = null;
        }
    }

    protected void initMobileWindow() {
        MobileMailWindow mainWindow = new MobileMailWindow();
        setMainWindow(mainWindow);

        // The licensing notification appears once on the new main window, because the flag is
        // reset right after.
        if (afterLicensingException) {
            mainWindow.showNotification(getMessage(MAX_ACTIVE_USER_COUNT_EXCEEDED_MSG));
            afterLicensingException = false;
        }
    }

    public boolean isSmallScreenDevice() {
        // Smartphone mode in the configuration forces true; otherwise a width from 1 to 599 pixels
        // counts as small, so 599 is small, 600 is not, and an unreported width of 0 is not.
        boolean isSmartphoneParamSetTrue = isSmartphoneParamSetTrue();
        if (isSmartphoneParamSetTrue) return true;
        WebBrowser browser = getBrowser();
        int screenWidth = browser.getScreenWidth();
        return 0 <screenWidth && screenWidth <600;
    }

    protected boolean isSmartphoneParamSetTrue() {
        return MobileAppConfigHelper.isSmartphoneMode();
    }

    public static boolean auxiliaryUrl(String uri) {
        // Exact list match: a full URI such as /app-mobile/UIDL/ is not equal to /UIDL/, so it is
        // not treated as auxiliary.
        return AUXILIARY_URL_NAMES.contains(uri);
    }

    public void goToMainApplication() {
        TouchKitWindow mainWindow = getAppWindow();
        if (mainWindow != null) {
            URL url = getURL();
            // Unlike redirectToThesis, this keeps the scheme of the application URL, so an https
            // application redirects over https.
            String sourceURL = url.getProtocol() + "://" + url.getAuthority() +
                    SLASH + MobileAppConfigHelper.getRedirectUrlPostfix();
            mainWindow.open(new ExternalResource(sourceURL));
        }
    }

    public MobileAppCookies getCookies() {
        return cookies;
    }

    public String getCookieValue(String name) {
        return cookies.getCookieValue(name);
    }

    public int getCookieMaxAge(String name) {
        return cookies.getCookieMaxAge(name);
    }

    public void addCookie(String name, String value, int maxAge) {
        cookies.addCookie(name, value, maxAge);
    }

    public void addCookie(String name, String value) {
        cookies.addCookie(name, value);
    }

    public void removeCookie(String name) {
        cookies.removeCookie(name);
    }

    public boolean isCookiesEnabled() {
        return cookies.isCookiesEnabled();
    }

    public void setCookiesEnabled(boolean cookiesEnabled) {
        cookies.setCookiesEnabled(cookiesEnabled);
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    public void setCurrentLocale(Locale locale) {
        // Updates both the locale used by getMessage and the application locale.
        currentLocale = locale;
        setLocale(currentLocale);
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public static boolean isBound() {
        // True when the static get() returns an application, false when none is current.
        return get() !=null;
    }

    public boolean isAfterLicensingException() {
        return afterLicensingException;
    }

    public void setAfterLicensingException(boolean afterLicensingException) {
        this.afterLicensingException = afterLicensingException;
    }

    @Override
    @Deprecated
    public TouchKitWindow getMainWindow() {
        // Returns only the main window and ignores the per-thread window name that getAppWindow
        // honours.
        return super.getMainWindow();
    }

    public static Application.SystemMessages getSystemMessages() {
        Locale defaultLocale;
        // Before AppContext starts, the JVM default locale is used; after that, the first entry of
        // the configured available locales in the map's iteration order. An empty map makes next()
        // throw NoSuchElementException.
        if (!AppContext.isStarted()) {
            defaultLocale = Locale.getDefault();
        } else {
            MobileAppConfig globalConfig =
                    AppBeans.get(Configuration.class).getConfig(MobileAppConfig.class);

            Set<Map.Entry<String,Locale>> localeSet = globalConfig.getAvailableLocales().entrySet();
            Map.Entry<String,Locale> localeEntry = localeSet.iterator().next();
            defaultLocale = localeEntry.getValue();
        }
        return compileSystemMessages(defaultLocale);
    }
    /**
     * Localized captions and messages are filled in only after AppContext has started; otherwise
     * the inherited defaults stay. The internal error URL always points at the web context with
     * restartApp, so context mobile gives /mobile?restartApp, and out-of-sync notifications are
     * turned off.
     */
    public static MobileSystemMessages compileSystemMessages(Locale locale) {
        MobileSystemMessages msg = new MobileSystemMessages();

        String webContext = AppContext.getProperty("mobile.webContextName");

        if (AppContext.isStarted()) {
            Messages messages = AppBeans.get(Messages.class);
            String messagePack = messages.getMainMessagePack();

            msg.setSessionExpiredCaption(messages.getMessage(messagePack, "sessionExpiredCaption", locale));
            msg.setSessionExpiredMessage(messages.getMessage(messagePack, "sessionExpiredMessage", locale));
            msg.setCommunicationErrorCaption(messages.getMessage(messagePack, "communicationErrorCaption", locale));
            msg.setCommunicationErrorMessage(messages.getMessage(messagePack, "communicationErrorMessage", locale));
            msg.setInternalErrorCaption(messages.getMessage(messagePack, "internalErrorCaption", locale));
            msg.setInternalErrorMessage(messages.getMessage(messagePack, "internalErrorMessage", locale));
            msg.setUiBlockingMessage(messages.getMessage(messagePack, "uiBlockingMessage", locale));
        }
        msg.setInternalErrorURL("/" + webContext + "?restartApp");
        msg.setOutOfSyncNotificationEnabled(false);
        return msg;
    }
    /**
     * Adds a UI blocking message to the customized system messages; it stays empty until
     * compileSystemMessages sets it.
     */
    public static class MobileSystemMessages extends CustomizedSystemMessages {
        private String uiBlockingMessage = "";


        public String getUiBlockingMessage() {
            return uiBlockingMessage;
        }

        public void setUiBlockingMessage(String uiBlockingMessage) {
            this.uiBlockingMessage = uiBlockingMessage;
        }
    }
}
