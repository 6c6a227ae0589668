/*
 * Loads, through MobileDataSupplier, the users who hold the security role behind a given process
 * role, sorted by name, into the inherited dataSource.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.repository.AbstractRepository;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.Map;

public class UserInRoleRepository extends AbstractRepository {
    public static final String CURRENT_PROC_ROLE_ID = "currentProcRole";
    private static final String SELECT_SEC_USER = "select u from sec$User u where u.userRoles in (select ur from sec$UserRole ur where ur.role.id = :currentRole) order by u.name";
    private static final String CURRENT_ROLE_PARAM = "currentRole";


    @Override
    public void load(Map<String, Object> param) {
        LoadContext loadContext = new LoadContext(User.class);
        loadContext.setView("_local");
        // The map must hold a ProcRole under "currentProcRole"; the query matches users whose user
        // roles point at that process role's security role.
        ProcRole currentRole = (ProcRole) param.get(CURRENT_PROC_ROLE_ID);
        loadContext.setQueryString(SELECT_SEC_USER).setParameter(CURRENT_ROLE_PARAM, currentRole.getRole());
        MobileDataSupplier dataService = AppBeans.get(MobileDataSupplier.class);
        dataSource = dataService.loadList(loadContext);
    }
}
