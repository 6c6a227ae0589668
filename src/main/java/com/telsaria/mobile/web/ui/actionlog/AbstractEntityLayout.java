/*
 * CssLayout that implements ProxyEntity but always reports no current entity, returning null.
 */
package com.telsaria.mobile.web.ui.actionlog;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.mobile.web.ui.abstractview.ProxyEntity;
import com.vaadin.ui.CssLayout;

public class AbstractEntityLayout<T extends Entity> extends CssLayout implements ProxyEntity{
	@Override
	public Entity getCurrentEntity() {
		return null;
	}
}
