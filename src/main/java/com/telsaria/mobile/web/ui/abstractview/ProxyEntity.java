/*
 * Gives typed access to a current entity that extends Entity.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.cuba.core.entity.Entity;

public interface ProxyEntity<T extends Entity> {
    T getCurrentEntity();
}
