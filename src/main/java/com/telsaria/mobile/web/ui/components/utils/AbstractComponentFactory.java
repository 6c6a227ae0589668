/*
 * Base class for component factories. It resolves caption text from the message pack stored by
 * setMessagePath, which must be set before any lookup. It builds native buttons that keep a
 * minimum width when empty, and expanding text areas wrapped in a padded CSS layout. It also
 * formats dates into labels and builds a calendar button whose click opens a PopoverDateField
 * bound to the same property.
 */
package com.telsaria.mobile.web.ui.components.utils;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.ui.components.PopoverDateField;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.data.Property;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.vaadin.hene.expandingtextarea.ExpandingTextArea;

public abstract class AbstractComponentFactory implements ComponentFactory {

	protected String messagePath;

	@Override
	public void initBasisStyle(NavigationView navigationView) {

		// The view switches from the no-message style to the message style.
		navigationView.addStyleName(MESSAGE_VIEW_STYLE);
		navigationView.removeStyleName(NO_MESSAGE_STYLE);
	}

	protected NativeButton createNativeButton(Property property){

		Object value = property.getValue();
		// A null property value gives an empty caption.
		String caption = value != null ? value.toString() : "";

		NativeButton button = new NativeButton(caption);

		// An empty caption gets the default 94px width, so the button does not shrink to nothing.
		if(StringUtils.isEmpty(caption)){
			button.setWidth(ComponentFactory.DEFAULT_WIDTH_PX);
		}

		return button;
	}


	@Override
	public String getMessage(String key) {
		// The key is looked up in the pack named by messagePath.
		return AppBeans.get(Messages.class).getMessage(messagePath, key);
	}

	public String getMessagePath() {
		return messagePath;
	}

	@Override
	public void setMessagePath(String messagePath) {
		this.messagePath = messagePath;
	}

	@Override
	public AbstractLayout createSplitNativeButtonField(String idComponent, Button.ClickListener clickListener, Property property, Alignment alignment){
		return null;
	}

	@Override
	public AbstractLayout createNativeButtonFieldIn(String idComponent, Property property){
		return null;
	}

	@Override
	public AbstractLayout createNativeButtonFieldIn(String idComponent, Property property, Button.ClickListener clickListener){
		return null;
	}

	@Override
	public CssLayout createExpandingTextLayout(String fieldName, Property property) {

		ExpandingTextArea expandingTextArea = createExpandingTextArea(fieldName, property);

		CssLayout cssLayout = new CssLayout();
		cssLayout.setWidth(ComponentFactory.FULL_SIZE);
		cssLayout.setMargin(true);
		cssLayout.addStyleName(ComponentFactory.IN_CARD_TEXT_ADD_STYLE);
		cssLayout.addComponent(expandingTextArea);

		return cssLayout;
	}

	protected ExpandingTextArea createExpandingTextArea(String fieldName, Property property){

		// The field name serves twice: it is the message key for the caption and, further down,
		// the debug id.
		ExpandingTextArea textArea = new ExpandingTextArea(getMessage(fieldName), property);
		textArea.addStyleName(ComponentFactory.TEXT_FIELD_ADD_STYLE);
		// The area is disabled whenever the property is read-only, so such values can be shown but
		// not edited.
		textArea.setEnabled(!property.isReadOnly());
		textArea.setWidth(ComponentFactory.FULL_SIZE);
		textArea.setHeight(ComponentFactory.SIZE_UNDEFINED);
		// The area starts at three rows, and its height is left undefined.
		textArea.setRows(3);
		textArea.setNullRepresentation("");
		textArea.setImmediate(true);
		textArea.setStyleName(ComponentFactory.MAIN_LIGHT_TEXT_STYLE);
		textArea.addStyleName(ComponentFactory.EXPANDING_TEXT_AREA_ADD_STYLE);
		textArea.setDebugId(fieldName);
		return textArea;
	}


	protected void setFinishDatePlanLabelValue(Label finishDatePlanLabelValue, Object value) {

		// A null or non-Date value leaves the label's existing text unchanged.
		if(value != null && value instanceof Date){

			SimpleDateFormat formatter = new SimpleDateFormat(ComponentFactory.DD_MM_YYYY_HH_MM);
			String dateSrt = formatter.format((Date)value);
			finishDatePlanLabelValue.setValue(dateSrt);
		}
	}

	protected Button createDateFieldButton(Property finishDatePlanProperty){
		Button dateButton = new Button();
		// Keeping the button enabled after a click lets it reopen the popover any number of times.
		dateButton.setDisableOnClick(false);
		dateButton.setWidth(ComponentFactory.DATE_FIELD_SIZE);
		dateButton.setHeight(ComponentFactory.DATE_FIELD_SIZE);
		dateButton.addStyleName(ComponentFactory.CALENDAR_ADD_STYLE_NAME);
		// A read-only property gets a calendar button with no listener, so clicking it opens
		// nothing.
		if(!finishDatePlanProperty.isReadOnly()) {
			dateButton.addListener(new DateFieldListener(finishDatePlanProperty));
		}

		return dateButton;
	}

	/**
	 * Each listener builds one popover at construction time and reuses it on every click. The
	 * popover's remembered date therefore carries over from one opening to the next.
	 */
	protected class DateFieldListener implements Button.ClickListener {

		private PopoverDateField popoverDateField;

		public DateFieldListener(Property finishDatePlanProperty) {

			this.popoverDateField = new PopoverDateField(finishDatePlanProperty);
		}

		@Override
		public void buttonClick(Button.ClickEvent event) {
			popoverDateField.showRelativeTo(event.getButton());
		}
	}

}
