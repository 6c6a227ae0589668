/*
 * Stand-in (stubs/) for the platform's MobileManagementService: whether a login may use the
 * mobile client, from the user records.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.security.entity.User;

public class MobileManagementServiceBean implements MobileManagementService {

    private final DataService dataService;

    public MobileManagementServiceBean(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    public Integer checkLogin(String login) {
        LoadContext ctx = new LoadContext(User.class);
        ctx.setQueryString("select u from sec$User u where u.loginLowerCase = :login")
                .setParameter("login", login == null ? null : login.toLowerCase());
        User user = dataService.load(ctx);
        if (user == null)
            return LOGIN_NOT_EXISTS;
        return Boolean.TRUE.equals(user.getActive()) ? LOGIN_ACCESS_ENABLE : LOGIN_ACCESS_DENIED;
    }
}
