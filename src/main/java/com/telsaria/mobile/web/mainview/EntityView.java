/*
 * Declares the hooks an entity view offers for building its card-role and attachment menus.
 */
package com.telsaria.mobile.web.mainview;

public interface EntityView {
    public void initCardRoleMenu();
    public void initAttachmentMenu();
}
