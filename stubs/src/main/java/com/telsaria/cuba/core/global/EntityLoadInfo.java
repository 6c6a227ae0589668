/*
 * Stand-in (stubs/) for the platform's EntityLoadInfo: an entity reference written as
 * "entityName-uuid" or "entityName-uuid-viewName".
 */
package com.telsaria.cuba.core.global;

import com.telsaria.chile.core.model.MetaClass;

import javax.annotation.Nullable;
import java.util.UUID;

public class EntityLoadInfo {

    private static final int UUID_LENGTH = 36;

    private final MetaClass metaClass;
    private final UUID id;
    private final String viewName;

    private EntityLoadInfo(MetaClass metaClass, UUID id, String viewName) {
        this.metaClass = metaClass;
        this.id = id;
        this.viewName = viewName;
    }

    /** Null when the text names no known entity or holds no valid id. */
    @Nullable
    public static EntityLoadInfo parse(String text) {
        if (text == null)
            return null;
        int dash = text.indexOf('-');
        if (dash <= 0 || text.length() < dash + 1 + UUID_LENGTH)
            return null;
        MetaClass metaClass = AppBeans.get(Metadata.class).getSession().getClass(text.substring(0, dash));
        if (metaClass == null)
            return null;
        String rest = text.substring(dash + 1);
        UUID id;
        try {
            id = UUID.fromString(rest.substring(0, UUID_LENGTH));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String viewName = null;
        if (rest.length() > UUID_LENGTH) {
            if (rest.charAt(UUID_LENGTH) != '-' || rest.length() == UUID_LENGTH + 1)
                return null;
            viewName = rest.substring(UUID_LENGTH + 1);
        }
        return new EntityLoadInfo(metaClass, id, viewName);
    }

    public MetaClass getMetaClass() {
        return metaClass;
    }

    public Object getId() {
        return id;
    }

    @Nullable
    public String getViewName() {
        return viewName;
    }

    @Override
    public String toString() {
        return metaClass.getName() + "-" + id + (viewName == null ? "" : "-" + viewName);
    }
}
