/*
 * A full-width row that holds a three-column grid. Each component added through addComponentToGrid
 * is aligned by its position: the first gets a fixed 110px width and is aligned left. The second
 * is aligned left, or centered if its style is exactly "from-button plus", and the second column
 * takes the spare width. The third is aligned right.
 */
package com.telsaria.mobile.web.ui.components;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

public class UserRoleLayout extends HorizontalLayout {

	private static final String FULL_SIZE = "100%";

	private static final int THREE_COLUMNS = 3;
	private static final int FIRST_ITEM = 1;
	private static final int SECOND_ITEM = 2;
	private static final int THIRD_ITEM = 3;

	private static final int MIN_COMPONENT_WIDTH = 30;

	private static final String FROM_BUTTON_PLUS = "from-button plus";
	private static final String LABEL_WIDTH = "110px";

	/**
	 * The grid fills its cells left to right and then wraps to the next row every three
	 * components.
	 */
	private GridLayout userGrid = new GridLayout();

	public UserRoleLayout(){

		userGrid.setColumns(THREE_COLUMNS);

		initStyle();
	}

	private void initStyle(){

		setWidth(FULL_SIZE);
		userGrid.setWidth(FULL_SIZE);
		userGrid.setHeight(FULL_SIZE);
		addComponent(userGrid);
	}

	public void addComponentToGrid(Component component){

		userGrid.addComponent(component);
		int componentCount = userGrid.getComponentCount();

		// The switch uses the total number of components after the add, so the fourth and later
		// components keep the default alignment even when they start a new row.
		switch (componentCount){
			case FIRST_ITEM:
				alignmentFirstComponent(component);
				break;
			case SECOND_ITEM:
				alignmentSecondComponent(component);
				break;
			case THIRD_ITEM:
				userGrid.setComponentAlignment(component, Alignment.MIDDLE_RIGHT);
				break;
		}

	}

	private void alignmentSecondComponent(Component component) {

		String styleName = component.getStyleName();

		// This is an exact string comparison, so a component carrying any extra style name is
		// aligned left.
		if(!FROM_BUTTON_PLUS.equals(styleName)){
			userGrid.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
		} else {
			userGrid.setComponentAlignment(component, Alignment.MIDDLE_CENTER);
		}

		// Column indexes start at zero, so index 1 is the second column, which is the one that
		// expands.
		userGrid.setColumnExpandRatio(FIRST_ITEM, 1.0f);
	}

	private void alignmentFirstComponent(Component component) {

		component.setWidth(LABEL_WIDTH);
		userGrid.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
	}

	@Override
	public Component getParent() {
		return super.getParent();	
	}

	@Override
	public void removeComponent(Component c) {
		super.removeComponent(c);
	}
}
