/*
 * Shows a popover with an inline date-and-time picker bound directly to the given property, so
 * every pick writes straight into that property. The popover listens to its own picker. It closes
 * when the picked value falls on a different calendar day from the remembered date, when the value
 * is not a Date, or when the window is resized. The remembered date starts at the server's current
 * time, or at the property's initial Date if it has one.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.mobile.web.ui.components.utils.ComponentFactory;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.data.Property;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.InlineDateField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PopoverDateField extends Popover implements Property.ValueChangeListener,
		Window.ResizeListener {

	private static final String FULL_SIZE = "100%";
	private static final String DATE_ADD_STYLE = "date";
	/**
	 * This is the default when the property holds no Date. The constructor may replace it.
	 */
	private Date currentDate = AppBeans.get(TimeSource.class).currentTimestamp();
	private InlineDateField inlineDateField;

	public PopoverDateField(Property finishDatePlanProperty) {

		Object finishDatePlanPropertyValue = finishDatePlanProperty.getValue();
		// The instanceof test already rejects null.
		if(finishDatePlanPropertyValue != null && finishDatePlanPropertyValue instanceof Date){
			this.currentDate = (Date) finishDatePlanPropertyValue;
		}

		this.inlineDateField = new InlineDateField(finishDatePlanProperty);
		inlineDateField.setImmediate(true);
		inlineDateField.setDateFormat(ComponentFactory.DD_MM_YYYY_HH_MM);
		// Minute resolution matches the minutes in the shared dd.MM.yyyy HH:mm pattern.
		inlineDateField.setResolution(InlineDateField.RESOLUTION_MIN);
		// The cast selects the value-change overload of addListener, because this class also
		// implements the resize listener.
		inlineDateField.addListener((Property.ValueChangeListener)this);

		VerticalLayout layout = new VerticalLayout();
		layout.addComponent(inlineDateField);
		layout.setComponentAlignment(inlineDateField, Alignment.MIDDLE_CENTER);

		this.setClosable(true);
		this.setContent(layout);
		addStyleName(DATE_ADD_STYLE);
		layout.setMargin(true);
		layout.setSizeUndefined();
		layout.setHeight(FULL_SIZE);
		layout.setWidth(FULL_SIZE);
		layout.addStyleName(DATE_ADD_STYLE);

	}

	@Override
	public void valueChange(Property.ValueChangeEvent event) {

		Object value = event.getProperty().getValue();
		// Example: the remembered date is 10:00 on some day. Picking 14:30 on the same day keeps
		// the popover open and leaves the date unchanged. Picking any time on the next day stores
		// that value and closes the popover. A cleared (null) value also closes it.
		if(value instanceof Date){
			boolean isCompareTo = dateCompareTo((Date)value);
			if(isCompareTo){
				this.currentDate = (Date)value;
				this.close();
			}
		} else{
			this.close();
		}

	}

	/**
	 * Returns true when the day, month or year differs. Time of day is ignored, and both dates are
	 * read in the default time zone.
	 */
	private boolean dateCompareTo(Date date){

		Calendar currentCalendar = new GregorianCalendar();
		currentCalendar.setTime(currentDate);

		int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
		int currentMonth = currentCalendar.get(Calendar.MONTH);
		int currentYear = currentCalendar.get(Calendar.YEAR);

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);

		if(currentDay != day || currentMonth != month || currentYear != year){
			return true;
		}
		return false;
	}

	/**
	 * The popover fires its resize event first and then closes.
	 */
	@Override
	public void windowResized(Window.ResizeEvent e) {
		this.fireResize();
		this.close();
	}

}
