/*
 * Builds a tablet editing screen for a task, binding each task property from the bean item to a
 * touch component placed in grouped boxes. initView sets up the base view and bean item, refreshes
 * field access for this task, marks the access-controlled fields writable or read-only, and then
 * builds the layout, content, attachments and final composition in that order. initLayout creates
 * the empty containers (top info row, separator, task-name box, main group and the row below it)
 * that the initContent steps fill, so it has to run first. Choosing a different task type repeats
 * that whole build, and picking a parent card is handed to the view's observers as a popover
 * request.
 */
package com.telsaria.mobile.web.ui.task;

import com.telsaria.chile.core.common.ValueListener;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.TabletEntityView;
import com.telsaria.mobile.web.ui.workflow.CardEditorUi;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.app.NumerationService;
import com.telsaria.thesis.core.entity.Priority;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TaskType;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.Switch;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskView extends TabletEntityView<Task> implements CardEditorUi {

    protected static Log log = LogFactory.getLog(TaskView.class);
    protected VerticalComponentGroup afterMainGroup;
    /**
     * Filled later by initTaskName; created empty in initMainLayout so the name box keeps its
     * place between the separator and the main group.
     */
    protected CssLayout taskNameLayout;
    /**
     * The single 40px row shared by the number-and-date label (left) and the state label (right).
     */
    protected HorizontalLayout topHorizontalLayout;
    /**
     * Row inside afterMainGroup holding the task type on the left and the priority on the right.
     */
    protected HorizontalLayout afterHorizontalLayout;
    /**
     * Kept as a field because initParentCardAccessField copies its visibility, so
     * initParentCardField must run before it.
     */
    protected AbstractLayout parentCardField;
    protected Switch parentCardAccess;
    protected ValueListener listener;
    //Access Configuration
    protected MobileTaskAccessData taskAccessData;
    /**
     * The same object as currentEntity, cast once so the init steps can call Task methods
     * directly.
     */
    private Task currentTask;

    @Override
    public void initView(TransactionParameters parameters) {
        // With no parameters nothing is built at all, so the view stays without layout or content.
        if (parameters == null) {
            return;
        }
        super.initView(parameters);
        // The bean item has to exist before any step below reads beanItem properties.
        super.initBeanItem();
        taskAccessData = (MobileTaskAccessData) getAccessData();
        currentTask = (Task) currentEntity;
        // Field access is refreshed for this task before the read-only flags are set, so they
        // reflect its current data.
        taskAccessData.refreshFieldInfos(currentTask);
        // All listed fields are first made writable and then the task's read-only fields are
        // locked; a field in both lists ends up read-only because the second call wins.
        setReadOnlyProperties(MobileTaskAccessData.FIELD_NAMES, false);
        setReadOnlyProperties(MobileTaskAccessData.getReadOnlyField((Task) currentEntity), true);
        initLayout();
        initContent();
        initAttachments();
        composite();
    }

    protected void initLayout() {
        // Each call replaces the layout, so a rebuild after a task type change drops every
        // component made earlier.
        layout = componentFactory.createBasisLayout();
        setContent(layout);
        componentFactory.initBasisStyle(this);

        initActionsFrame();
        initMainLayout();
    }

    private void initMainLayout() {
        initInfoLayout();
        initSeparate();

        taskNameLayout = new CssLayout();
        taskNameLayout.setWidth("100%");
        taskNameLayout.addStyleName("in-card-text");
        createComponentBox("taskNameLayout", taskNameLayout);

        mainGroup = new VerticalComponentGroup();
        createComponentBox("mainGroup", mainGroup);

        initAfterMainLayout();
    }

    /**
     * Order matters: initParentCardAccessField reads parentCardField, which initParentCardField
     * sets, and initCurrentActorsField adds its row to the topGroup made by initLayout.
     */
    protected void initContent() {
        initCaption();
        initNumField();
        initStateField();
        initCurrentActorsField();
        initTaskName();
        initParentCardField();
        initParentCardAccessField();
        initDate();
        initTaskTypeField();
        initPriorityField();
        initSwitchInfo();
        initComment();
    }

    protected void initCaption() {
        setCaption(getMessage("Task"));
    }

    private void initInfoLayout() {
        topGroup = new VerticalComponentGroup();
        topHorizontalLayout = new HorizontalLayout();
        topHorizontalLayout.setWidth("100%");
        topHorizontalLayout.setHeight("40px");
        topGroup.addComponent(topHorizontalLayout);
        createComponentBox("topGroup", topGroup);
    }

    protected void initNumField() {
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        topHorizontalLayout.addComponent(intoHorizontalLayout);
        topHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_LEFT);

        StringBuilder numberAndDate = new StringBuilder();
        numberAndDate.append(getMessage("num")).append("&nbsp");
        Property numberProperty = beanItem.getItemProperty("num");
        // A task shown without a number gets the next one from the numeration service at once; it
        // is written to both the entity and the bound property so the label and the saved task
        // agree.
        if (numberProperty.getValue() == null) {
            NumerationService ns = (NumerationService) AppBeans.get("docflow_NumerationService");
            String nextNumber = ns.getNextNumber(currentTask);
            currentTask.setNum(nextNumber);
            numberProperty.setValue(nextNumber);
        }

        numberAndDate.append(numberProperty.getValue());

        Property creationDateProperty = beanItem.getItemProperty("createDateTime");
        Object creationDatePropertyValue = creationDateProperty.getValue();
        // A missing creation time is filled with the current timestamp, so the date format below
        // never receives null.
        if (creationDatePropertyValue == null) {
            beanItem.getBean().setCreateDateTime(AppBeans.get(TimeSource.class).currentTimestamp());
            creationDateProperty.setValue(AppBeans.get(TimeSource.class).currentTimestamp());
        }

        // The pattern gives two-digit day, month and year separated by dots.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        String dateFormat = formatter.format((Date) creationDateProperty.getValue());
        // The text is rendered as XHTML, so "&nbsp" joins the parts with non-breaking spaces,
        // giving a line such as "No&nbsp17&nbspfrom&nbsp05.03.24".
        numberAndDate.append("&nbsp").append(getMessage("from")).append("&nbsp").append(dateFormat);

        Label numberField = new Label(numberAndDate.toString(), Label.CONTENT_XHTML);
        numberField.addStyleName("value-light-text");
        intoHorizontalLayout.addComponent(numberField);
        numberField.setDebugId("numberDebugId");
    }

    protected void initStateField() {
        HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        topHorizontalLayout.addComponent(intoHorizontalLayout);
        topHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_RIGHT);

        Label stateLabel = new Label(getMessage("state") + ":&nbsp", Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(stateLabel);

        Property stateProperty = beanItem.getItemProperty("state");
        // A task with no state is given the stored value ",New," on both the bean and the property
        // before its localized state is shown.
        if (stateProperty.getValue() == null) {
            beanItem.getBean().setState(",New,");
            stateProperty.setValue(",New,");
            beanItem.getBean().getLocState();
        }
        Label stateField = new Label(currentTask.getLocState(), Label.CONTENT_XHTML);

        intoHorizontalLayout.addComponent(stateField);
        intoHorizontalLayout.setComponentAlignment(stateField, Alignment.MIDDLE_RIGHT);
    }

    /**
     * Adds a caption row for the current actors to the top group, but only when the card service
     * returns a non-empty string; for a null or empty result no row is added.
     */
    protected void initCurrentActorsField() {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setWidth("100%");
        horizontalLayout.setHeight("40px");
        Label currentActorsCaptionLabel = new Label("<b>" + getMessage("currentActors") + "<b/>", Label.CONTENT_XHTML);
        currentActorsCaptionLabel.setSizeUndefined();
        horizontalLayout.addComponent(currentActorsCaptionLabel);
        horizontalLayout.setComponentAlignment(currentActorsCaptionLabel, Alignment.MIDDLE_LEFT);

        CardService cardService = (CardService) AppBeans.get("docflow_CardService");
        String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentTask);

        Label currentActorsLabel = new Label();

        if (StringUtils.isNotEmpty(currentActorsString)) {
            // StringUtils.abbreviate cuts to the given total width including a trailing "...";
            // with a limit of 20, a 30-character list becomes its first 17 characters plus "...".
            if (currentActorsString.length() > CURRENT_ACTORS_LENGTH) {
                currentActorsString = StringUtils.abbreviate(currentActorsString, CURRENT_ACTORS_LENGTH);
            }
            currentActorsLabel.setCaption(currentActorsString);
            currentActorsLabel.setWidth("100%");
            horizontalLayout.addComponent(currentActorsLabel);
            // An expand ratio of 1 lets the names take all width left over by the caption.
            horizontalLayout.setExpandRatio(currentActorsLabel, 1);
            horizontalLayout.setComponentAlignment(currentActorsLabel, Alignment.MIDDLE_RIGHT);
            topGroup.addComponent(horizontalLayout);
        }
    }

    /**
     * Shows the task name in an expanding text box, marked required.
     */
    protected void initTaskName() {
        Property property = beanItem.getItemProperty("taskName");
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("taskName", property);
        // Relies on the first component of the expanding layout being its text field.
        TextField taskNameField = (TextField) expandingTextLayout.getComponentIterator().next();
        taskNameField.setRequired(true);
        taskNameField.addListener(
                new Property.ValueChangeListener() {
                    @Override
                    public void valueChange(Property.ValueChangeEvent event) {
                        // The description field is looked up when the event fires rather than
                        // captured here, because initComment registers it later in initContent;
                        // the null check covers a view where it is absent.
                        TextField component = (TextField) getComponent("fullDescr");
                        // The name is copied into the description only while the description is
                        // blank, so text the user typed there is never overwritten.
                        if (component != null && StringUtils.isBlank((String) component.getValue())) {
                            component.setValue(taskNameField.getValue());
                        }
                    }
                }
        );
        setDefaultComponentStyle(taskNameField);
        createComponentBox("taskName", expandingTextLayout, taskNameLayout);
    }

    protected void initParentCardField() {
        Property parentCardProperty = beanItem.getItemProperty("parentCard");
        // Shows the selected card's description on the button, or an empty string when no card is
        // chosen.
        final Property propertyFormatter = new MobilePropertyFormatter(parentCardProperty, Card.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Card) value).getDescription() : "";
            }
        };

        final PopoverChoiceValueListenerImpl popoverChoiceValueListener = new PopoverChoiceValueListenerImpl(propertyFormatter);

        // Clicks go to PopoverChoiceValueListenerImpl, which asks the observers to show the card
        // choice instead of picking a value here.
        parentCardField = componentFactory.createNativeButtonField("parentCard", popoverChoiceValueListener, propertyFormatter);
        taskAccessData.accessToField(parentCardField, "parentCard");

        createComponentBox("parentCard", parentCardField, mainGroup);
    }

    protected void initParentCardAccessField() {
        // When the configuration hides the parent card setting, neither the switch nor the
        // listener registration below is set up.
        boolean parentCardVisible = MobileAppConfigHelper.getParentCardVisible();
        if (!parentCardVisible)
            return;

        HorizontalLayout checkBoxHL = new HorizontalLayout();
        checkBoxHL.setHeight("40px");
        checkBoxHL.setWidth("100%");

        Label parentCardAccessLabel = new Label("<b>" + getMessage("parentCardAccess") + "</b>", Label.CONTENT_XHTML);
        parentCardAccessLabel.setSizeUndefined();
        checkBoxHL.addComponent(parentCardAccessLabel);
        checkBoxHL.setComponentAlignment(parentCardAccessLabel, Alignment.MIDDLE_LEFT);

        Property parentCardProperty = beanItem.getItemProperty("parentCard");
        Property parentCardAccessProperty = beanItem.getItemProperty("parentCardAccess");

        boolean admin = MobileTaskAccessData.isAdmin();
        boolean isInitiator = AppBeans.
                get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser().equals(currentTask.getInitiator());

        parentCardAccess = new Switch(null, parentCardAccessProperty);
        // && binds tighter than ||, so the switch is enabled when the parent card is writable, or
        // otherwise only when parent-card access is explicitly false and the user is both an admin
        // and the initiator; a null access value counts as not false and leaves it disabled.
        parentCardAccess.setEnabled(!parentCardProperty.isReadOnly() || BooleanUtils.isFalse(currentTask.getParentCardAccess()) && admin && isInitiator);

        checkBoxHL.addComponent(parentCardAccess);
        checkBoxHL.setComponentAlignment(parentCardAccess, Alignment.MIDDLE_RIGHT);
        taskAccessData.accessToField(checkBoxHL, "parentCardAccess");

        // Hides the access row whenever the parent card field itself was hidden by the access
        // rules.
        if (!parentCardField.isVisible()) {
            checkBoxHL.setVisible(false);
        }

        createComponentBox("parentCardAccess", checkBoxHL, mainGroup);
        // The listener field is not set in this class; it is registered only when set.
        if (listener != null)
            currentEntity.addListener(listener);
    }

    private void initAfterMainLayout() {
        afterMainGroup = new VerticalComponentGroup();
        afterHorizontalLayout = new HorizontalLayout();
        afterHorizontalLayout.setWidth("100%");
        afterHorizontalLayout.setHeight("40px");
        afterMainGroup.addComponent(afterHorizontalLayout);
        createComponentBox("afterMainGroup", afterMainGroup);
    }

    protected void initTaskTypeField() {
        Property taskTypeProperty = beanItem.getItemProperty("taskType");
        final Property propertyFormatter = new MobilePropertyFormatter(taskTypeProperty, TaskType.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((TaskType) value).getName() : "";
            }

            // Besides storing the new type, this rebuilds the entire screen so components and
            // access match the chosen type.
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                super.valueChange(event);
                // the task type drives field access, so the whole view is rebuilt
                taskAccessData.refreshFieldInfos(currentTask);
                initLayout();
                initContent();
                initAttachments();
                composite();
            }
        };

        final Button.ClickListener popoverChoiceValueListener = new ChoiceValueListenerImpl(propertyFormatter);
        AbstractLayout horizontalLayout = componentFactory.createSplitNativeButtonField("taskType", popoverChoiceValueListener, propertyFormatter, Alignment.MIDDLE_LEFT);
        taskAccessData.accessToField(horizontalLayout, "taskType");

        createComponentBox("taskType", horizontalLayout, afterHorizontalLayout, Alignment.MIDDLE_LEFT);
    }

    protected void initPriorityField() {
        Property priorityProperty = beanItem.getItemProperty("priority");
        final Property propertyFormatter = new MobilePropertyFormatter(priorityProperty, Priority.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Priority) value).getName() : "";
            }
        };
        final Button.ClickListener popoverChoiceValueListener = new ChoiceValueListenerImpl(propertyFormatter);
        AbstractLayout horizontalLayout = componentFactory.createSplitNativeButtonField("priority", popoverChoiceValueListener, propertyFormatter, Alignment.MIDDLE_RIGHT);
        taskAccessData.accessToField(horizontalLayout, "priority");

        createComponentBox("priority", horizontalLayout, afterHorizontalLayout, Alignment.MIDDLE_RIGHT);
    }

    /**
     * Binds the planned finish date to a date component in the main group.
     */
    protected void initDate() {
        Property finishDatePlanProperty = beanItem.getItemProperty("finishDateTimePlan");
        AbstractLayout horizontalLayout = componentFactory.createDate("finishDatePlan", finishDatePlanProperty);
        createComponentBox("finishDatePlan", horizontalLayout, mainGroup);
    }

    /**
     * Builds up to three switches for the reassign, refuse and confirm flags; the group box is
     * added only if at least one of them stays visible.
     */
    protected void initSwitchInfo() {
        VerticalComponentGroup switchInfo = new VerticalComponentGroup();

        Property reassignEnabledProperty = beanItem.getItemProperty("reassignEnabled");
        Switch reassignEnabled = new Switch(getMessage("reassignEnabled"), reassignEnabledProperty);
        taskAccessData.accessToField(reassignEnabled, "reassignEnabled");
        boolean reassignEnabledHidden = setEditableAndVisible(switchInfo, reassignEnabledProperty, reassignEnabled);

        Property refuseEnabledProperty = beanItem.getItemProperty("refuseEnabled");
        Switch refuseEnabled = new Switch(getMessage("refuseEnabled"), refuseEnabledProperty);
        taskAccessData.accessToField(refuseEnabled, "refuseEnabled");
        boolean refuseEnabledHidden = setEditableAndVisible(switchInfo, refuseEnabledProperty, refuseEnabled);

        Property confirmRequiredProperty = beanItem.getItemProperty("confirmRequired");
        Switch confirmRequired = new Switch(getMessage("confirmRequired"), confirmRequiredProperty);
        taskAccessData.accessToField(confirmRequired, "confirmRequired");
        boolean confirmRequiredHidden = setEditableAndVisible(switchInfo, confirmRequiredProperty, confirmRequired);

        // For example, if all three properties are read-only and false, each helper call returns
        // true and the empty group is left out.
        boolean isVisible = !reassignEnabledHidden || !refuseEnabledHidden || !confirmRequiredHidden;

        if (isVisible) {
            createComponentBox("switchInfo", switchInfo);
        }
    }

    /**
     * Returns true when the switch ends up hidden. A switch the access rules already hid is left
     * out of the group entirely; otherwise it is added and stays visible when it is editable or
     * its value is true.
     */
    private boolean setEditableAndVisible(VerticalComponentGroup switchInfo, Property switchFieldProperty, Switch switchField) {
        boolean isReadOnly = switchFieldProperty.isReadOnly();
        Boolean value = (Boolean) switchField.getValue();
        // A null switch value counts as false, so a read-only switch with no value is hidden.
        Boolean fieldValue = value != null ? value : false;

        // Enabling follows only the property's read-only flag, set earlier in initView.
        switchField.setEnabled(!isReadOnly);

        if (!switchField.isVisible()) {
            return true;
        }

        switchInfo.addComponent(switchField);

        boolean isVisible = !isReadOnly || fieldValue;
        switchField.setVisible(isVisible);
        return !isVisible;
    }

    protected void initComment() {
        Property property = beanItem.getItemProperty("fullDescr");
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("fullDescr", property);
        // Registers the description text field under "fullDescr", the key the task-name listener
        // uses to find it.
        putComponents("fullDescr", expandingTextLayout.getComponentIterator().next());
        taskAccessData.accessToField(expandingTextLayout, "fullDescr");
        createComponentBox("fullDescr", expandingTextLayout);
    }

    private void initSeparate() {
        // A horizontal rule that separates the top info rows from the task name.
        Label separateLabel2 = new Label("<hr style=\"margin: inherit;\"/>", Label.CONTENT_XHTML);
        CssLayout layoutLabel = new CssLayout();
        layoutLabel.addComponent(separateLabel2);
        createComponentBox("separateLabel2", layoutLabel);
    }

    private void setDefaultComponentStyle(TextField cardField) {
        // Null shows as an empty box, and because null-setting is off, clearing the box stores an
        // empty string rather than null.
        cardField.setNullRepresentation("");
        cardField.setNullSettingAllowed(false);
    }

    /**
     * Replaces the plain choice behaviour with a request to the view's observers: the id
     * "popoverActions", the property being edited and the click event are passed so an observer
     * can open the choice popover and write the result back through that property.
     */
    protected class PopoverChoiceValueListenerImpl extends ChoiceValueListenerImpl {
        public PopoverChoiceValueListenerImpl(Property currentProperty) {
            super(currentProperty);
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters transactionParameters = new TransactionParameters();
            transactionParameters.put("id", "popoverActions");
            transactionParameters.put("currentProperty", currentProperty);
            transactionParameters.put("event", event);
            TaskView.this.notifyObservers(transactionParameters);
        }
    }
}
