/*
 * Stand-in (stubs/) for the platform's UserSession: the logged-in user, the user acted for, the
 * locale, the security roles and the permissions the roles deny.
 */
package com.telsaria.cuba.security.global;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.security.entity.EntityOp;
import com.telsaria.cuba.security.entity.PermissionType;
import com.telsaria.cuba.security.entity.User;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class UserSession implements Serializable {

    private final UUID id = UUID.randomUUID();
    private final User user;
    private User substitutedUser;
    private Locale locale;
    private final Set<String> roles = new HashSet<>();
    /** "type:target" of every permission that a role of the user denies. */
    private final Set<String> deniedPermissions = new HashSet<>();

    public UserSession(User user, Collection<String> roles, Collection<String> deniedPermissions, Locale locale) {
        this.user = user;
        this.roles.addAll(roles);
        this.deniedPermissions.addAll(deniedPermissions);
        this.locale = locale;
    }

    public UUID getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public User getSubstitutedUser() {
        return substitutedUser;
    }

    public void setSubstitutedUser(User substitutedUser) {
        this.substitutedUser = substitutedUser;
    }

    public User getCurrentOrSubstitutedUser() {
        return substitutedUser != null ? substitutedUser : user;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Set<String> getRoles() {
        return roles;
    }

    public boolean isPermitted(PermissionType type, String target) {
        return !deniedPermissions.contains(type.name() + ":" + target);
    }

    public boolean isEntityOpPermitted(MetaClass metaClass, EntityOp op) {
        return isPermitted(PermissionType.ENTITY_OP, metaClass.getName() + ":" + op.getId());
    }
}
