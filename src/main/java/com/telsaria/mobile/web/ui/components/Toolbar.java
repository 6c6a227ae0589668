/*
 * A full-width CSS layout with no margin and the touchkit toolbar style. Each child gets inline
 * float:left, so the children line up from left to right.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

public class Toolbar extends CssLayout {

	private static final String STYLENAME = "v-touchkit-toolbar";

	public Toolbar(){
		setMargin(false);
		setStyleName(STYLENAME);
		setWidth(100, UNITS_PERCENTAGE);
	}

	@Override
	public void addComponent(Component c) {
		super.addComponent(c);
	}

	@Override
	protected String getCss(Component c) {
		return "float:left;";
	}

}
