/*
 * Popup date-time field bound to a Property that reports each change as a notification. The field
 * edits to the minute in the pattern dd.MM.yyyy HH:mm, and this layout listens to it. A Date value
 * produces the executionDate message followed by the short formatted date, and any other value
 * produces dateValidationMsg.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.VerticalLayout;

import java.text.DateFormat;
import java.util.Date;

public class DatePopupInputPrompt extends VerticalLayout implements Property.ValueChangeListener {
    private static final String DATE_TIME24_PATTERN = "(0?[1-9]|[12][0-9]|3[01]).(0?[1-9]|1[012]).(\\d{2})\\s([01]?[0-9]|2[0-3]):[0-5][0-9]";
    private static final String DD_MM_YYYY_HH_MM = "dd.MM.yyyy HH:mm";

    protected PopupDateField executeDateField;

    public DatePopupInputPrompt(Property dataSource) {
        executeDateField = new ExtendPopupDateField(dataSource);
        initComponent();
    }

    private void initComponent() {
        setSpacing(true);
        executeDateField.setResolution(PopupDateField.RESOLUTION_MIN);
        executeDateField.addListener(this);
        // Immediate mode sends each change to the server right away, so valueChange fires without
        // a separate submit.
        executeDateField.setImmediate(true);
        // With invalid values disallowed, an entry that fails parsing or a validator is rejected
        // and not written to the data source.
        executeDateField.setInvalidAllowed(false);
        executeDateField.setDateFormat(DD_MM_YYYY_HH_MM);
        executeDateField.setResolution(PopupDateField.RESOLUTION_MIN);
        executeDateField.setWidth("160px");
        addComponent(executeDateField);
    }


    public void valueChange(Property.ValueChangeEvent event) {
        // The short date instance uses the JVM default locale and has no time part, so the
        // notification shows only the day even though the field edits minutes.
        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
        Object value = event.getProperty().getValue();
        // instanceof is already false for null, so a cleared field goes to the else branch.
        if (value != null && value instanceof Date) {
            String dateOut = dateFormatter.format(value);
            // getWindow() needs this layout to be attached to a window when the value changes.
            getWindow().showNotification(getMessage("executionDate") + ": " + dateOut);
        } else {
            getWindow().showNotification(getMessage("dateValidationMsg"));
        }
    }

    public void setDateFormat(String dateFormat) {
        executeDateField.setDateFormat(dateFormat);
    }

    public void addValidator(Validator validator) {
        executeDateField.addValidator(validator);
    }

    protected String getMessage(String key) {
        // Messages are resolved against this class's package, not against the caller's.
        return AppBeans.get(Messages.class).getMessage(DatePopupInputPrompt.class, key);
    }

    public Property getDataSource() {
        return executeDateField.getPropertyDataSource();
    }

    protected class ExtendPopupDateField extends PopupDateField {
        protected ExtendPopupDateField(Property dataSource) throws IllegalArgumentException {
            super(dataSource);
        }
    }
}
