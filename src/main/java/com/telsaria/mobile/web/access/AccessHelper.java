/*
 * Builds the list of entity names offered to the current user. It always starts with the task
 * entity and adds each document entity whose read operation the session permits.
 */
package com.telsaria.mobile.web.access;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.entity.PermissionType;

import java.util.ArrayList;
import java.util.List;

public class AccessHelper {
    /**
     * The order is fixed: with only contract read allowed, the result is [tm$Task, df$Contract].
     */
    public static List<String> getPermissionTypeList() {
        List<String> collectionList = new ArrayList<>();
        collectionList.add("tm$Task");
        if (AppBeans.get(UserSessionSource.class).getUserSession().isPermitted(
                PermissionType.ENTITY_OP, "df$SimpleDoc:read")) {
            collectionList.add("df$SimpleDoc");
        }
        if (AppBeans.get(UserSessionSource.class).getUserSession().isPermitted(
                PermissionType.ENTITY_OP, "df$Contract:read")) {
            collectionList.add("df$Contract");
        }
        return collectionList;
    }
}
