/*
 * Applies a security string to a UI component; only the AbstractComponent overload returns a
 * boolean.
 */
package com.telsaria.mobile.web.ui;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractField;

public interface MobileCardAccessData {
	public boolean accessToField(AbstractComponent component, String security);
	public void accessToField(AbstractField field, String security);
}
