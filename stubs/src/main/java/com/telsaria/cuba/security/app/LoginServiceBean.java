/*
 * Stand-in (stubs/) for the platform's login service: checks the login and password hash against
 * the user records and opens a session with the user's roles and the permissions they deny.
 */
package com.telsaria.cuba.security.app;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.security.entity.Permission;
import com.telsaria.cuba.security.entity.Role;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.cuba.security.entity.UserRole;
import com.telsaria.cuba.security.global.LoginException;
import com.telsaria.cuba.security.global.UserSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LoginServiceBean implements LoginService {

    private static final String WRONG_LOGIN = "Unknown login or wrong password";

    private final DataService dataService;
    private final UserSessions userSessions;

    public LoginServiceBean(DataService dataService, UserSessions userSessions) {
        this.dataService = dataService;
        this.userSessions = userSessions;
    }

    @Override
    public UserSession login(String login, String password, Locale locale) throws LoginException {
        User user = findActiveUser(login);
        if (user.getPassword() == null || !user.getPassword().equals(password))
            throw new LoginException(WRONG_LOGIN);
        return open(user, locale);
    }

    @Override
    public UserSession loginTrusted(String login, String password, Locale locale) throws LoginException {
        String trustedPassword = AppContext.getProperty("cuba.trustedClientPassword");
        if (trustedPassword == null || trustedPassword.isEmpty() || !trustedPassword.equals(password))
            throw new LoginException("Untrusted client");
        return open(findActiveUser(login), locale);
    }

    @Override
    public void logout(UserSession session) {
        userSessions.remove(session.getId());
    }

    private User findActiveUser(String login) throws LoginException {
        LoadContext ctx = new LoadContext(User.class);
        ctx.setQueryString("select u from sec$User u where u.loginLowerCase = :login")
                .setParameter("login", login == null ? null : login.toLowerCase());
        User user = dataService.load(ctx);
        if (user == null || !Boolean.TRUE.equals(user.getActive()))
            throw new LoginException(WRONG_LOGIN);
        return user;
    }

    private UserSession open(User user, Locale locale) {
        List<String> roles = new ArrayList<>();
        Set<String> denied = new HashSet<>();
        Set<String> allowed = new HashSet<>();
        // Only the permissions a role lists count in this stub, and the role's type plays no part,
        // unlike the platform, where a role's type can allow or deny what the role does not list.
        for (UserRole userRole : user.getUserRoles()) {
            Role role = userRole.getRole();
            roles.add(role.getName());
            LoadContext ctx = new LoadContext(Permission.class);
            ctx.setQueryString("select p from sec$Permission p where p.role.id = :role").setParameter("role", role);
            for (Object o : dataService.loadList(ctx)) {
                Permission permission = (Permission) o;
                String key = permission.getType() + ":" + permission.getTarget();
                (Integer.valueOf(0).equals(permission.getValue()) ? denied : allowed).add(key);
            }
        }
        denied.removeAll(allowed);
        UserSession session = new UserSession(user, roles, denied, locale);
        userSessions.add(session);
        return session;
    }
}
