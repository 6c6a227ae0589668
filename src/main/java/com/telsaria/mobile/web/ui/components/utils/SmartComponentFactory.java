/*
 * Builds the Vaadin components for task cards in one layout variant: each create method pairs a
 * caption looked up through getMessage with a button, text area or date display bound to a Vaadin
 * Property. In both button-field methods the button is enabled only when a click listener is
 * supplied and the property is writable. Amounts are shown in a disabled one-row text area,
 * formatted to two decimals. Dates keep a visible label in step with the property through a
 * value-change listener. Process actions come from ProcessActionsUiSmartImpl.
 */
package com.telsaria.mobile.web.ui.components.utils;

import com.telsaria.mobile.web.ui.workflow.ProcessActionsUiImpl;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUiSmartImpl;
import com.vaadin.data.Property;
import com.vaadin.data.util.PropertyFormatter;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.lang.StringUtils;

public class SmartComponentFactory extends AbstractComponentFactory {

    @Override
    public CssLayout createBasisLayout() {
        CssLayout layout = new CssLayout();
        layout.removeAllComponents();
        layout.setWidth("100%");
        // setStyleName replaces every existing style, so it must come before addStyleName; in the
        // other order the background style would be dropped.
        layout.setStyleName("message-layout-ex");
        layout.addStyleName("layout-background");
        return layout;
    }

    @Override
    public ProcessActionsUiImpl getProcessActionsUi() {
        // This variant has its own process-actions UI; TabletComponentFactory returns the base
        // ProcessActionsUiImpl instead.
        return new ProcessActionsUiSmartImpl();
    }

    @Override
    public AbstractLayout createNativeButtonField(String idComponent, Button.ClickListener clickListener, Property property) {
        CssLayout cssLayoutForField = initCssLayoutForField();
        VerticalLayout verticalLayout = new VerticalLayout();
        verticalLayout.setWidth("100%");
        Label label = new Label(getMessage(idComponent));
        label.addStyleName("task-info");
        verticalLayout.addComponent(label);

        Button button = createNativeButton(property);
        // Without a listener the button is always disabled; with one it is enabled only while the
        // property is writable.
        if (clickListener != null) {
            button.addListener(clickListener);
            button.setEnabled(!property.isReadOnly());
        } else {
            button.setEnabled(false);
        }
        button.setPropertyDataSource(property);
        button.setWidth("100%");
        button.addStyleName(FROM_BUTTON_STYLE_ID);
        button.setSizeFull();
        verticalLayout.addComponent(button);
        cssLayoutForField.addComponent(verticalLayout);
        return cssLayoutForField;
    }

    @Override
    public AbstractLayout createNativeButtonField(String idComponent, Property property) {
        // Passing a null listener means this overload always produces a disabled button.
        return createNativeButtonField(idComponent, null, property);
    }

    @Override
    public AbstractLayout createNativeButtonFieldIn(String idComponent, Property property) {
        return createNativeButtonFieldIn(idComponent, property, null);
    }

    @Override
    public AbstractLayout createNativeButtonFieldIn(String idComponent, Property property, Button.ClickListener clickListener) {
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        intoHorizontalLayout.setHeight("40px");
        intoHorizontalLayout.setWidth("100%");
        intoHorizontalLayout.addStyleName("time-layout");
        Label priorityLabel = new Label(getMessage(idComponent));
        priorityLabel.addStyleName("task-info");
        intoHorizontalLayout.addComponent(priorityLabel);

        Button button = createNativeButton(property);

        Object value = property.getValue();
        // A null value counts as empty text, so it takes the fixed-size branch below.
        String caption = value!=null?value.toString():"";

        if (clickListener != null) {
            button.addListener(clickListener);
            button.setEnabled(!property.isReadOnly());
        } else {
            button.setEnabled(false);
        }

        // For a value such as "High" the label shrinks to its text and the button expands to fill
        // the rest of the row; for null or "" the button stays at 94x24 px.
        if (StringUtils.isNotEmpty(caption)) {
            priorityLabel.setWidth("-1px");

            button.addStyleName(FROM_BUTTON_STYLE_ID);
            intoHorizontalLayout.addComponent(button);
            intoHorizontalLayout.setExpandRatio(button, 1.0f);
            button.setWidth("100%");
            // The margin is set only on the right, keeping the expanded button off the row's right
            // edge.
            intoHorizontalLayout.setMargin(false, true, false, false);
        } else {
            button.setWidth("94px");
            button.setHeight("24px");
            button.addStyleName(FROM_BUTTON_STYLE_ID);
            intoHorizontalLayout.addComponent(button);
        }
        return intoHorizontalLayout;
    }

    /**
     * Full-width padded wrapper with the in-card-text style; it is protected so subclasses can
     * reuse or replace it.
     */
    protected CssLayout initCssLayoutForField() {
        CssLayout cssLayout = new CssLayout();
        cssLayout.setWidth("100%");
        cssLayout.setMargin(true);
        cssLayout.addStyleName("in-card-text");
        return cssLayout;
    }

    @Override
    public AbstractField createAmount(String idComponent, Property property, String currency) {
        // With the message "Amount" and currency "USD" the caption becomes "Amount, USD"; a null
        // or empty currency leaves only the message.
        StringBuilder amountCaptionBuilder = new StringBuilder(getMessage(idComponent));
        if (StringUtils.isNotEmpty(currency)) {
            amountCaptionBuilder.append(", ").append(currency);
        }

        TextArea amountTextArea = new TextArea(amountCaptionBuilder.toString());
        amountTextArea.setPropertyDataSource(new PropertyFormatter(property) {

            @Override
            public String format(Object value) {
                if (value != null) {
                    BigDecimal bigDecimal = (BigDecimal) value;
                    BigDecimal returnBigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
                    return decimalFormat.format(returnBigDecimal);
                }
                return null;
            }

            @Override
            public Object parse(String formattedValue) throws Exception {
                return formattedValue;
            }
        });
        // Disabled, so the amount is for display only.
        amountTextArea.setEnabled(false);

        amountTextArea.setWidth("100%");
        amountTextArea.setRows(1);
        // format returns null for a null amount, and this setting turns that into an empty field.
        amountTextArea.setNullRepresentation("");
        amountTextArea.setImmediate(true);
        return amountTextArea;
    }

    @Override
    public AbstractField createAmount(String idComponent, Property property) {
        return createAmount(idComponent, property, null);
    }

    @Override
    public AbstractLayout createDate(String idComponent, Property property) {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setHeight("40px");
        horizontalLayout.setWidth("100%");
        horizontalLayout.addStyleName("time-layout");
        Label label = new Label(getMessage(idComponent));
        label.setWidth("-1px");
        label.addStyleName("task-info");
        horizontalLayout.addComponent(label);
        HorizontalLayout finishDateTimePlanLayout = new HorizontalLayout();
        finishDateTimePlanLayout.setSpacing(true);

        final Label finishDatePlanLabelValue = new Label();
        Object value = property.getValue();
        // The listener below reacts only to later changes, so the initial value has to be set
        // here.
        setFinishDatePlanLabelValue(finishDatePlanLabelValue, value);

        finishDatePlanLabelValue.addStyleName("blue-text");

        // This label is bound to the property but never added to the layout; its value-change
        // events trigger the listener below, which re-formats the visible label.
        final Label newFinishDatePlanLabelValue = new Label(property);

        finishDateTimePlanLayout.addComponent(finishDatePlanLabelValue);
        newFinishDatePlanLabelValue.addListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                Object value = event.getProperty().getValue();
                setFinishDatePlanLabelValue(finishDatePlanLabelValue, value);
            }
        });
        Component executeDateField = createDateFieldButton(property);
        finishDateTimePlanLayout.addComponent(executeDateField);
        horizontalLayout.addComponent(finishDateTimePlanLayout);

        return horizontalLayout;
    }
}
