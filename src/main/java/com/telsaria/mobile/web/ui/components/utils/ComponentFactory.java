/*
 * The contract for factories that build mobile form widgets from data properties, together with
 * the shared sizes, style names and date pattern those widgets use. Implementations resolve
 * caption text through getMessage, using the pack given to setMessagePath.
 */
package com.telsaria.mobile.web.ui.components.utils;

import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUiImpl;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.data.Property;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;

public interface ComponentFactory {

	String FULL_SIZE = "100%";

	String HORIZONTAL_LAYOUT_WIDTH_PX = "40px";
	String HORIZONTAL_LAYOUT_HEIGHT_PX = "30px";

	/**
	 * This is the width given to native buttons whose caption is empty.
	 */
	String DEFAULT_WIDTH_PX = "94px";

	/**
	 * These three values come from Styles when the interface is initialized, unlike the literal
	 * constants around them.
	 */
	String FROM_BUTTON_STYLE_ID = Styles.getFromButtonStyle();
	String NO_MESSAGE_STYLE = Styles.getNoMessageStyle();
	String MESSAGE_VIEW_STYLE = Styles.getMessageViewStyle();

	String MESSAGE_LAYOUT_STYLE = "message-layout-ex";
	String LAYOUT_BACKGROUND_ADD_STYLE = "layout-background";
	String TASK_INFO_ADD_STYLE = "task-info";
	String FIELD_ADD_STYLE = "field";
	String IN_CARD_TEXT_ADD_STYLE = "in-card-text";
	String TEXT_FIELD_ADD_STYLE = "text-field";
	String MAIN_LIGHT_TEXT_STYLE = "main-light-text";
	String EXPANDING_TEXT_AREA_ADD_STYLE = "expanding-text-area";

	/**
	 * The value -1px marks a size as undefined, so the component sizes itself to its content.
	 */
	String SIZE_UNDEFINED = "-1px";
	/**
	 * This pattern is shared by the picker format in PopoverDateField and the date label text in
	 * AbstractComponentFactory.
	 */
	String DD_MM_YYYY_HH_MM = "dd.MM.yyyy HH:mm";
	String BLUE_TEXT_ADD_STYLE = "blue-text";
	String CALENDAR_ADD_STYLE_NAME = "calendar";
	/**
	 * The same size is used for both the width and the height of the calendar button.
	 */
	String DATE_FIELD_SIZE = "20px";
	String TIME_LAYOUT_ADD_STYLE = "time-layout";

	CssLayout createBasisLayout();

	void initBasisStyle(NavigationView navigationView);

	CssLayout createExpandingTextLayout(String fieldName, Property property);

	ProcessActionsUiImpl getProcessActionsUi();

	AbstractLayout createNativeButtonField(String idComponent, Button.ClickListener clickListener, Property property);

	AbstractLayout createSplitNativeButtonField(String idComponent, Button.ClickListener clickListener, Property property, Alignment alignment);

	AbstractLayout createNativeButtonFieldIn(String idComponent, Property property);

	AbstractLayout createNativeButtonFieldIn(String idComponent, Property property, Button.ClickListener clickListener);

	AbstractLayout createNativeButtonField(String idComponent, Property property);

	AbstractLayout createDate(String fieldName, Property property);

	AbstractField createAmount(String fieldName, Property property, String messagePack);

	AbstractField createAmount(String fieldName, Property property);

	String getMessage(String key);
	void setMessagePath(String messagePath);
}
