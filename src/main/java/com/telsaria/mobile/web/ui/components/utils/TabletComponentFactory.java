/*
 * Implements the same factory methods as SmartComponentFactory with a different layout:
 * fixed-height horizontal rows, with a bold XHTML caption on the left and the control aligned to
 * the right. The basis layout has no background style, and process actions use the base
 * ProcessActionsUiImpl. Button fields without a listener, or bound to a read-only property, are
 * disabled and get an extra "field" style. Both createAmount overloads return null, so this
 * factory supplies no amount component.
 */
package com.telsaria.mobile.web.ui.components.utils;

import com.telsaria.mobile.web.ui.workflow.ProcessActionsUiImpl;
import com.vaadin.data.Property;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

public class TabletComponentFactory extends AbstractComponentFactory {

    @Override
    public CssLayout createBasisLayout() {
        CssLayout layout = new CssLayout();
        layout.removeAllComponents();
        layout.setWidth("100%");
        layout.setStyleName("message-layout-ex");
        return layout;
    }

    @Override
    public ProcessActionsUiImpl getProcessActionsUi() {
        return new ProcessActionsUiImpl();
    }

    @Override
    public AbstractLayout createNativeButtonField(String idComponent, Property propertyFormatter) {
        // A null listener makes the button disabled and styled as a plain field.
        return createNativeButtonField(idComponent, null, propertyFormatter);
    }

    @Override
    public AbstractLayout createNativeButtonField(String idComponent, Button.ClickListener clickListener, Property property) {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setHeight("40px");
        horizontalLayout.setWidth("100%");

        // The caption is wrapped in <b> and rendered as XHTML; setSizeUndefined keeps the label
        // only as wide as its text.
        Label label = new Label("<b>" + getMessage(idComponent) + "</b>", Label.CONTENT_XHTML);
        label.setSizeUndefined();
        horizontalLayout.addComponent(label);
        horizontalLayout.setComponentAlignment(label, Alignment.MIDDLE_LEFT);

        Button button = createNativeButton(property);
        button.setHeight("30px");
        if (clickListener != null) {
            button.addListener(clickListener);
        }
        // With a listener and a writable property, readOnly is false and the button is enabled. A
        // missing listener or a read-only property makes readOnly true.
        boolean readOnly = clickListener == null || property.isReadOnly();
        button.setEnabled(!readOnly);
        horizontalLayout.addComponent(button);
        horizontalLayout.setComponentAlignment(button, Alignment.MIDDLE_RIGHT);
        button.addStyleName(FROM_BUTTON_STYLE_ID);
        // The extra style marks a disabled button so it looks like a field.
        if (readOnly) {
            button.addStyleName("field");
        }

        return horizontalLayout;
    }

    @Override
    public AbstractLayout createSplitNativeButtonField(String idComponent, Button.ClickListener clickListener, Property property, Alignment alignment) {
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        intoHorizontalLayout.setHeight("40px");
        Label priorityLabel = new Label("<b>" + getMessage(idComponent) + "</b>", Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(priorityLabel);
        intoHorizontalLayout.setComponentAlignment(priorityLabel, alignment);

        Button button = createNativeButton(property);
        // This button is shorter than the 30px one in createNativeButtonField.
        button.setHeight("23px");
        button.addListener(clickListener);
        button.setEnabled(!property.isReadOnly());
        button.addStyleName(FROM_BUTTON_STYLE_ID);
        intoHorizontalLayout.addComponent(button);
        intoHorizontalLayout.setComponentAlignment(button, alignment);
        return intoHorizontalLayout;
    }

    @Override
    public AbstractField createAmount(String idComponent, Property property, String currency) {
        // Returns no component; callers must handle a null result.
        return null;
    }

    @Override
    public AbstractField createAmount(String firstId, Property firstProperty) {
        return null;
    }

    @Override
    public AbstractLayout createDate(String idComponent, Property property) {
        HorizontalLayout horizontalLayoutFinishDateTimePlan = new HorizontalLayout();
        horizontalLayoutFinishDateTimePlan.setHeight("40px");
        horizontalLayoutFinishDateTimePlan.setWidth("100%");

        Label finishDatePlanLabel = new Label("<b>" + getMessage(idComponent) + "</b>", Label.CONTENT_XHTML);
        horizontalLayoutFinishDateTimePlan.addComponent(finishDatePlanLabel);
        horizontalLayoutFinishDateTimePlan.setComponentAlignment(finishDatePlanLabel, Alignment.MIDDLE_LEFT);
        HorizontalLayout finishDateTimePlanLayout = new HorizontalLayout();
        finishDateTimePlanLayout.setSpacing(true);

        final Label finishDatePlanLabelValue = new Label();
        Object value = property.getValue();
        // The listener below reacts only to later changes, so the initial value is filled in here.
        setFinishDatePlanLabelValue(finishDatePlanLabelValue, value);

        finishDatePlanLabelValue.addStyleName("blue-text");

        // This label is bound to the property but kept out of the layout; its change events
        // trigger the listener that updates the visible date label.
        final Label newFinishDatePlanLabelValue = new Label(property);

        finishDateTimePlanLayout.addComponent(finishDatePlanLabelValue);
        finishDateTimePlanLayout.setComponentAlignment(finishDatePlanLabelValue, Alignment.MIDDLE_RIGHT);
        newFinishDatePlanLabelValue.addListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                Object value = event.getProperty().getValue();
                setFinishDatePlanLabelValue(finishDatePlanLabelValue, value);
            }
        });
        Component executeDateField = createDateFieldButton(property);
        finishDateTimePlanLayout.addComponent(executeDateField);
        finishDateTimePlanLayout.setComponentAlignment(executeDateField, Alignment.MIDDLE_RIGHT);
        horizontalLayoutFinishDateTimePlan.addComponent(finishDateTimePlanLayout);
        horizontalLayoutFinishDateTimePlan.setComponentAlignment(finishDateTimePlanLayout, Alignment.MIDDLE_RIGHT);

        return horizontalLayoutFinishDateTimePlan;
    }
}
