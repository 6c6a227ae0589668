/*
 * Tablet variant of a single-entity view for Card subtypes. initView swaps in a
 * TabletComponentFactory bound to the view's message package. The view keeps named components and
 * named groups in two maps, attaches a stored group to the root layout the first time it is
 * fetched, and builds the process-actions panel once. An inner listener turns a button click into
 * a switchViewModel message for a chosen property.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.components.utils.TabletComponentFactory;
import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUi;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUiImpl;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;

import java.util.HashMap;
import java.util.Map;

public abstract class TabletEntityView<T extends Card> extends AbstractSingleEntityView<T> {
    protected static final String IN_CARD_TEXT_ADD_STYLE = "in-card-text";
    protected static final String SIZE_UNDEFINED = "-1px";
    protected static final String LAYOUT_HEIGHT_PX = "40px";
    protected static final String FIELD_ADD_STYLE = "field";
    protected static final String FROM_BUTTON_STYLE_ID = Styles.getFromButtonStyle();
    protected static final String ORGANIZATION_FIELD = "organization";

    private ProcessActionsUiImpl processActionsUi;
    protected VerticalComponentGroup mainGroup;
    protected VerticalComponentGroup topGroup;

    private Map<String, ComponentContainer> componentsGroup = new HashMap<String, ComponentContainer>();
    private Map<String, Component> components = new HashMap<String, Component>();

    public void initView(TransactionParameters param) {
        // Replaces the factory on each call, and msgPackage must already be set by initStyle so
        // that messages resolve against the subclass package.
        componentFactory = new TabletComponentFactory();
        componentFactory.setMessagePath(msgPackage);
    }

    protected void initActionsFrame() {
        // The panel is fetched only once; later calls reuse it but still pass it to
        // createComponentBox.
        if (processActionsUi == null) {
            processActionsUi = componentFactory.getProcessActionsUi();
        }
        createComponentBox("processActionsUi", processActionsUi);
    }

    /**
     * Returns null until initActionsFrame has run.
     */
    public ProcessActionsUi getProcessActionsUi() {
        return processActionsUi;
    }

    protected Component getComponent(String componentName) {
        return components.get(componentName);
    }

    protected void putComponents(String componentName, Component component) {
        // Putting a name that already exists replaces the earlier component.
        components.put(componentName, component);
    }

    protected ComponentContainer getComponentsGroup(String componentName) {
        // The local layout shadows the inherited field, and this.layout refers to the root
        // CssLayout.
        ComponentContainer layout = componentsGroup.get(componentName);
        if (layout != null) {
            // A getComponentIndex result of -1 means the group is not yet a child, so the check
            // keeps it from being added twice.
            if (this.layout.getComponentIndex(layout) == -1) {
                this.layout.addComponent(layout);
            }
        } else {
            // Names with no stored group fall back to mainGroup, which this method does not
            // attach.
            layout = mainGroup;
        }
        return layout;
    }

    public class ChoiceValueListenerImpl implements Button.ClickListener {
        protected Property currentProperty;

        public ChoiceValueListenerImpl(Property currentProperty) {
            this.currentProperty = currentProperty;
        }

        /**
         * Each click posts a new switchViewModel message through the enclosing view's
         * notifyObservers, carrying the property given at construction and the click event.
         */
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters transactionParameters = new TransactionParameters();
            transactionParameters.put(ParamNames.ID, ParamNames.SWITCH_VIEW_MODEL_PARAM_ID);
            transactionParameters.put(ParamNames.CURRENT_PROPERTY_PARAM_ID, currentProperty);
            transactionParameters.put(ParamNames.EVENT_PARAM_ID, event);
            notifyObservers(transactionParameters);
        }
    }
}
