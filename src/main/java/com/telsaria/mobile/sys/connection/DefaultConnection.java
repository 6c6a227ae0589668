/*
 * Logs a mobile user in after a server-side admission check. login chooses one of three modes held
 * in a nullable Boolean. A domain-qualified login with Active Directory enabled is verified by the
 * AD auth provider and then opened as a trusted login. Any other login is sent to the login
 * service with either the hashed or the raw password. Each outcome is recorded through
 * setConnectionStatus.
 */
package com.telsaria.mobile.sys.connection;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.PasswordEncryption;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.cuba.web.auth.ActiveDirectoryHelper;
import com.telsaria.cuba.web.auth.CubaAuthProvider;
import com.telsaria.cuba.web.auth.DefaultDomainAliasesResolver;
import com.telsaria.mobile.web.ConfigHelper;
import com.telsaria.mobile.web.MobileWebConfig;
import com.telsaria.thesis.core.app.MobileManagementService;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class DefaultConnection extends AbstractConnection {

    private static final char[] DOMAIN_SEPARATORS = {'\\', '@'};

    /**
     * Looked up again on every login call and used by checkBeforeLogin, so it is null before the
     * first login.
     */
    private MobileManagementService mobileManagementService;

    @Override
    public void login(String login, String password, Locale locale) throws LoginException,
            com.telsaria.cuba.security.global.LoginException {
        if (locale == null) {
            throw new IllegalArgumentException("Locale is null");
        }
        Boolean isUseAD = ActiveDirectoryHelper.useActiveDirectory();
        mobileManagementService = (MobileManagementService) AppBeans.get("thesis_MobileManagementService");
        // Both conditions are needed: with AD on but no separator, isUseAD stays true and
        // simpleAuthenticate sends a hashed password.
        if (StringUtils.containsAny(login, DOMAIN_SEPARATORS) && isUseAD) {
            // null marks a domain login that is authenticated through the AD provider
            isUseAD = null;
            login = convertLoginString(login);
            checkBeforeLogin(login, password, locale, isUseAD);
        } else {
            checkBeforeLogin(login, password, locale, isUseAD);
        }
    }

    /**
     * Only LOGIN_ACCESS_ENABLE leads to authentication; any result other than the three named
     * constants, null included, is reported as MAX_ACTIVE_USER_COUNT_EXCEEDED.
     */
    private void checkBeforeLogin(String login, String password, Locale locale, Boolean useAD)
            throws LoginException, com.telsaria.cuba.security.global.LoginException {
        Integer isLogin = mobileManagementService.checkLogin(login);
        if (MobileManagementService.LOGIN_ACCESS_ENABLE.equals(isLogin)) {
            // Set before authenticating, so if authenticate throws, the status stays DISCONNECTED.
            setConnectionStatus(ConnectionStatus.DISCONNECTED);
            authenticate(login, password, locale, useAD);
            setConnectionStatus(ConnectionStatus.CONNECTED);
        } else if (MobileManagementService.LOGIN_NOT_EXISTS.equals(isLogin)) {
            setConnectionStatus(ConnectionStatus.LOGIN_NOT_EXISTS);
        } else if (MobileManagementService.LOGIN_ACCESS_DENIED.equals(isLogin)) {
            setConnectionStatus(ConnectionStatus.LOGIN_ACCESS_DENIED);
        } else {
            setConnectionStatus(ConnectionStatus.MAX_ACTIVE_USER_COUNT_EXCEEDED);
        }
    }

    private void authenticate(String login, String password, Locale locale, Boolean isUseAD) throws LoginException,
            com.telsaria.cuba.security.global.LoginException {
        if (isUseAD == null) {
            adAuthenticate(login, password, locale);
        } else {
            simpleAuthenticate(login, password, locale, isUseAD);
        }
    }

    private void simpleAuthenticate(String login, String password, Locale locale, boolean useAD)
            throws com.telsaria.cuba.security.global.LoginException, LoginException {
        PasswordEncryption passwordEncryption = (PasswordEncryption) AppBeans.get("cuba_PasswordEncryption");
        // With AD on, the login service receives the plain hash of the password; without it, it
        // receives the password as given.
        String passwd = useAD ? passwordEncryption.getPlainHash(password) : password;
        UserSession session = getLoginService().login(login, passwd, locale);
        update(session);
        setConnectionStatus(ConnectionStatus.CONNECTED);
    }

    /**
     * The provider checks the user's password; the session is then opened with loginTrusted and
     * the configured trusted client password, so the user's own password is not passed to the
     * login service.
     */
    private void adAuthenticate(String login, String password, Locale locale) throws LoginException,
            com.telsaria.cuba.security.global.LoginException {
        CubaAuthProvider authProvider = (CubaAuthProvider) AppBeans.get("cuba_AuthProvider");
        authProvider.authenticate(login, password, locale);
        String trustedPassword = ConfigHelper.getConfig(MobileWebConfig.class).getTrustedClientPassword();
        update(getLoginService().loginTrusted(login, trustedPassword, locale));
        setConnectionStatus(ConnectionStatus.CONNECTED);
    }

    private String convertLoginString(String login) {
        DefaultDomainAliasesResolver aliasesResolver =
                (DefaultDomainAliasesResolver) AppBeans.get("cuba_DomainResolver");
        int slashPos = login.indexOf("\\");
        if (slashPos >= 0) {
            String domainAlias = login.substring(0, slashPos);
            String domain = aliasesResolver.getDomainName(domainAlias).toUpperCase();
            String userName = login.substring(slashPos + 1);
            login = domain + "\\" + userName;
        } else {
            int atSignPos = login.indexOf("@");
            String domainAlias = login.substring(atSignPos + 1);
            String domain = aliasesResolver.getDomainName(domainAlias).toUpperCase();
            String userName = login.substring(0, atSignPos);
            login = domain + "\\" + userName;
        }
        return login;
    }

    @Override
    public String logout() {
        return super.logout();
    }
}
