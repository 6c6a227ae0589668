/*
 * Builds a smartphone screen for viewing and editing a task. Each init method reads a property
 * from the shared beanItem, wraps it in a component from componentFactory, applies per-field
 * access rules through taskAccessData and places the result in a component box. initView fixes the
 * order: first the read-only flags, then the container layouts, then the field content, the back
 * button and the final composition. Buttons never edit values themselves; they pass
 * TransactionParameters keyed by "id" to observers through notifyObservers. Some steps write
 * defaults (number, creation date, state) into both the bean and its item property before
 * displaying them.
 */
package com.telsaria.mobile.web.ui.task;

import com.telsaria.chile.core.common.ValueListener;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.mainview.HierarchyController;
import com.telsaria.mobile.web.mainview.HierarchyManager;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.abstractsmartphoneview.SmartphoneEntityView;
import com.telsaria.mobile.web.ui.workflow.CardEditorUi;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.app.NumerationService;
import com.telsaria.thesis.core.entity.Priority;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TaskType;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class TaskSmartView extends SmartphoneEntityView<Task> implements CardEditorUi {

    /**
     * Created by initParentCardAndTypeLayout; initParentCardField and initTaskTypeField add to it,
     * so it must exist before either of them runs.
     */
    private CssLayout parentCardAndTypeLayout;
    /**
     * Created in initExecuteForAndPriority before the date and priority fields, because both are
     * boxed into this group.
     */
    private VerticalComponentGroup executeForAndPriorityLayout;
    /**
     * Created by initInfoLayout during createLayouts; addStateLabel, addCurrentActorsLabel and
     * initTaskNameDescription add rows to it, which is why createLayouts must precede initContent.
     */
    private VerticalLayout taskInfoLayout;
    private ValueListener parentCardValueListener;
    /**
     * Assigned in initComment, which runs after initTaskName; the task-name listener reads it only
     * when a value changes, by which point it has been set.
     */
    protected TextField descriptionField;

    private Task currentTask;

    /**
     * Cast from getAccessData once per initView; every accessToField call in this class goes
     * through it.
     */
    private MobileTaskAccessData taskAccessData;

    /**
     * Every checkbox made by initCheckBox is added here, whether or not it ends up visible.
     */
    protected VerticalComponentGroup switchLayout = new VerticalComponentGroup();

    @Override
    public void initView(TransactionParameters param) {
        // When the inherited transactionParameters field is null, the view stays unbuilt: no
        // layouts, content or back button are created.
        if(transactionParameters == null ){
            return;
        }
        super.initView(param);
        super.initBeanItem();
        taskAccessData = (MobileTaskAccessData) getAccessData();
        currentTask = (Task) currentEntity;
        // Every listed field is first made editable, then the fields returned for this task are
        // made read-only; a field in both lists therefore ends up read-only, and reversing the
        // calls would undo that.
        setReadOnlyProperties(MobileTaskAccessData.FIELD_NAMES, false);
        setReadOnlyProperties(MobileTaskAccessData.getReadOnlyField((Task) currentEntity), true);
        // Must come before initContent, because the content methods add components into layouts
        // created here.
        createLayouts();
        initContent();
        initBackAction();
        composite();
    }

    /**
     * Replaces the content with a fresh basis layout and then registers the description, card
     * name, info and action boxes on it in that order.
     */
    private void createLayouts() {
        layout = componentFactory.createBasisLayout();
        setContent(layout);

        componentFactory.initBasisStyle(this);

        initDescriptionLayout();
        initCardNameLayout();
        initInfoLayout();
        initActionsFrame();
    }

    protected void initCaption() {
        setCaption(getMessage("Task"));
    }

    protected void initContent() {
        initCaption();
        initDescription();
        initAttachmentLayout();
        initTaskNameDescription();
        addStateLabel();
        addCurrentActorsLabel();
        initTaskName();
        initExecuteForAndPriority();
        initSwitchInfo();
        initComment();
        initParentCardAndTypeLayout();
        initParentCardField();
        initTaskTypeField();
    }

    /**
     * The empty container is boxed first; the parent card group and the task type field are added
     * into it afterwards.
     */
    protected void initParentCardAndTypeLayout() {
        this.parentCardAndTypeLayout = new CssLayout();
        parentCardAndTypeLayout.setWidth("100%");
        parentCardAndTypeLayout.setMargin(true);
        parentCardAndTypeLayout.addStyleName("in-card-text");
        createComponentBox("parentCardAndTypeLayout", parentCardAndTypeLayout);
    }

    protected Task getCurrentCard() {
        return currentTask;
    }

    /**
     * A fixed 44px row wrapping taskDescriptionLayout, which is then boxed under the key
     * "descLayout".
     */
    protected void initDescriptionLayout() {
        CssLayout descLayout = new CssLayout();
        this.taskDescriptionLayout = new HorizontalLayout();
        taskDescriptionLayout.setHeight("44px");
        taskDescriptionLayout.setWidth("100%");
        descLayout.addComponent(taskDescriptionLayout);
        descLayout.setWidth("100%");
        descLayout.setHeight("44px");
        descLayout.addStyleName("task-info");
        createComponentBox("descLayout", descLayout);
    }

    /**
     * Builds markup such as the "num" message, a non-breaking space, the number, then "from" and
     * the date; with number 15 and creation on 3 March 2024 the tail reads
     * "15&nbsp...&nbsp03.03.24". A missing number or creation date is generated and written to
     * both the bean and the item property, so opening a new task in this view assigns it a number.
     */
    protected String getCardDescription() {
        StringBuilder numberAndDate = new StringBuilder();
        numberAndDate.append(getMessage("num")).append("&nbsp");
        Property numberProperty = beanItem.getItemProperty("num");
        if(numberProperty.getValue()==null){
            NumerationService numerationService = AppBeans.get("docflow_NumerationService");
            String nextNumber = numerationService.getNextNumber(currentTask);
            currentTask.setNum(nextNumber);
            numberProperty.setValue(nextNumber);
        }
        numberAndDate.append(numberProperty.getValue());
        Property creationDateProperty = beanItem.getItemProperty("createDateTime");
        Object creationDatePropertyValue = creationDateProperty.getValue();
        if(creationDatePropertyValue == null){
            beanItem.getBean().setCreateDateTime(AppBeans.get(TimeSource.class).currentTimestamp());
            creationDateProperty.setValue(AppBeans.get(TimeSource.class).currentTimestamp());
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        String dateFormat = formatter.format((Date) creationDateProperty.getValue());
        numberAndDate.append("&nbsp").append(getMessage("from")).append("&nbsp").append(dateFormat);
        return numberAndDate.toString();
    }

    protected void initInfoLayout() {
        CssLayout infoLayout = new CssLayout();
        taskInfoLayout = new VerticalLayout();
        taskInfoLayout.setMargin(true);
        infoLayout.addStyleName("task-info");
        infoLayout.addComponent(taskInfoLayout);
        infoLayout.setWidth("100%");
        createComponentBox("infoLayout", infoLayout);
    }

    /**
     * A task without a state is given ",New," on both the bean and the item property, so the value
     * row below always has a state to display.
     */
    protected void addStateLabel(){
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label stateLabel = new Label(getMessage("state")+"&nbsp", Label.CONTENT_XHTML);
        stateLabel.addStyleName("task-info");
        horizontalLayout.addComponent(stateLabel);
        Property stateProperty = beanItem.getItemProperty("state");
        if(stateProperty.getValue()==null) {
            beanItem.getBean().setState(",New,");
            stateProperty.setValue(",New,");
            beanItem.getBean().getLocState();
        };
        // The displayed text comes from getLocState, not from the raw ",New,"-style value.
        String stateValue = currentTask.getLocState();
        Label stateValueLabel = new Label(stateValue);
        horizontalLayout.addComponent(stateValueLabel);
        taskInfoLayout.addComponent(horizontalLayout);
    };

    /**
     * The row is attached only when the card service returns a non-empty actor string; otherwise
     * the built layout is dropped and no bare caption appears.
     */
    protected void addCurrentActorsLabel(){
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label currentActorsLabel = new Label(getMessage("currentActors")+"&nbsp", Label.CONTENT_XHTML);
        currentActorsLabel.addStyleName("task-info");
        horizontalLayout.addComponent(currentActorsLabel);
        CardService cardService = AppBeans.get("docflow_CardService");
        String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentTask);
        if(StringUtils.isNotEmpty(currentActorsString)) {
            Label currentActorsValueLabel = new Label(currentActorsString);
            horizontalLayout.addComponent(currentActorsValueLabel);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    };

    protected void initTaskName() {
        Property property = beanItem.getItemProperty("taskName");

        final CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("taskName", property);

        // Relies on the text field being the first child of the expanding layout; any other first
        // child makes this cast fail.
        final TextField taskNameField = (TextField) expandingTextLayout.getComponentIterator().next();

        // Copies the name into the description only while the description is blank. For example,
        // with an empty description, typing the name "Call back" fills the description with "Call
        // back"; renaming it to "Call back today" afterwards leaves the description unchanged.
        taskNameField.addListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                if (StringUtils.isBlank((String) descriptionField.getValue()))
                    descriptionField.setValue(taskNameField.getValue());
            }
        });
        taskAccessData.accessToField(expandingTextLayout, "taskName");
        createComponentBox("taskName", expandingTextLayout);
    }

    /**
     * A read-only caption row for the name, skipped when the name is null or empty.
     */
    private void initTaskNameDescription() {
        Property taskNameProperty = beanItem.getItemProperty("taskName");
        Object taskNamePropertyValue = taskNameProperty.getValue();
        if(StringUtils.isEmpty((String) taskNamePropertyValue)){
            return;
        }
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label taskNameCaptionLabel = new Label(getMessage("taskName")+"&nbsp", Label.CONTENT_XHTML);
        taskNameCaptionLabel.addStyleName("task-info");
        horizontalLayout.addComponent(taskNameCaptionLabel);
        Label taskNameLabel = new Label((String)taskNamePropertyValue, Label.CONTENT_TEXT);
        horizontalLayout.addComponent(taskNameLabel);
        taskInfoLayout.addComponent(horizontalLayout);
    }

    protected void initExecuteForAndPriority() {
        executeForAndPriorityLayout = new VerticalComponentGroup();
        initExecuteForDateField();
        initPriorityField();
        createComponentBox("executeForAndPriorityLayout", executeForAndPriorityLayout);
    }

    protected void initExecuteForDateField() {
        Property finishDatePlanProperty = beanItem.getItemProperty("finishDateTimePlan");

        AbstractLayout finishDatePlanLayout = componentFactory.createDate("finishDatePlan", finishDatePlanProperty);
        taskAccessData.accessToField(finishDatePlanLayout, "finishDateTimePlan");
        createComponentBox("finishDateTimePlan", finishDatePlanLayout,
                executeForAndPriorityLayout);
    }

    protected void initPriorityField() {
        Property priorityProperty = beanItem.getItemProperty("priority");

        // Shows the priority's name on the button, or an empty caption when no priority is set.
        Property propertyFormatter = new MobilePropertyFormatter(priorityProperty, Priority.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Priority) value).getName() : "";
            }
        };

        // The click sends "switchViewModel" with the formatter rather than the raw property, so
        // the chosen value is written through the formatter into "priority".
        Button.ClickListener popoverChoiceValueListener = new ChoiceValueListenerImpl(propertyFormatter);

        AbstractLayout horizontalLayout = componentFactory.createNativeButtonFieldIn("priority", propertyFormatter, popoverChoiceValueListener);
        taskAccessData.accessToField(horizontalLayout, "priority");

        createComponentBox("priority", horizontalLayout, executeForAndPriorityLayout);
    }

    /**
     * Each initCheckBox returns true when its checkbox is hidden, so the box is created only if at
     * least one of the three is shown. If all three are read-only and unchecked, every call
     * returns true, isVisible is false and no box is created, although the checkboxes were still
     * added to switchLayout.
     */
    protected void initSwitchInfo() {
        switchLayout.addStyleName("switch-info");
        boolean reassignEnabledHidden = initCheckBox("reassignEnabled");
        boolean refuseEnabledHidden = initCheckBox("refuseEnabled");
        boolean confirmRequiredHidden = initCheckBox("confirmRequired");
        boolean isVisible = !reassignEnabledHidden || !refuseEnabledHidden || !confirmRequiredHidden;
        if(isVisible)
            createComponentBox("switchLayout", switchLayout);
    }

    protected boolean initCheckBox(String propertyName) {
        Property checkBoxProperty = beanItem.getItemProperty(propertyName);
        String checkBoxCaption = getMessage("smartphone."+propertyName);
        CheckBox checkBox = new CheckBox(checkBoxCaption, checkBoxProperty);
        return setEditableAndVisible(checkBoxProperty, checkBox);
    }

    /**
     * A switch is shown when it is editable, or when it is read-only but checked; a null value
     * counts as unchecked. For example, read-only with value true gives enabled false, visible
     * true and a return of false. The return value is the inverse of visibility.
     */
    protected boolean setEditableAndVisible(Property switchFieldProperty, CheckBox switchField) {
        boolean isReadOnly = switchFieldProperty.isReadOnly();
        Boolean value = (Boolean) switchField.getValue();
        Boolean fieldValue = value != null ? value.booleanValue() : false;
        switchField.setEnabled(!isReadOnly);
        switchLayout.addComponent(switchField);
        boolean isVisible = !isReadOnly || fieldValue;
        switchField.setVisible(isVisible);
        return !isVisible;
    }

    protected void initParentCardField() {
        VerticalComponentGroup verticalLayout = new VerticalComponentGroup();
        verticalLayout.setMargin(true, false, true, false);
        verticalLayout.addStyleName("switch-info");

        //initialization and customization parentCard field
        VerticalLayout labelAndButtonVL = new VerticalLayout();
        Label parentCardLabel = new Label(getMessage("parentCard"));
        parentCardLabel.addStyleName("task-info");
        parentCardLabel.setWidth("100%");
        labelAndButtonVL.addComponent(parentCardLabel);

        // The button edits this property through a "popoverActions" notification; it is disabled
        // when the property is read-only.
        Property parentCardProperty = beanItem.getItemProperty("parentCard");
        final Card currentParentCard = (Card) parentCardProperty.getValue();
        NativeButton parentCardField = new NativeButton();
        parentCardField.addListener(new PopoverChoiceValueListenerImpl(parentCardProperty));

        parentCardField.setEnabled(!parentCardProperty.isReadOnly());
        // Without a parent card the button keeps an empty caption.
        if(currentParentCard!=null){
            String currentParentCardDescription = currentParentCard.getDescription();
            parentCardField.setCaption(currentParentCardDescription);
        }
        parentCardField.setWidth("100%");
        parentCardField.addStyleName(FROM_BUTTON_STYLE_ID);
        parentCardField.setSizeFull();

        labelAndButtonVL.addComponent(parentCardField);
        labelAndButtonVL.setMargin(false, false, true, false);
        taskAccessData.accessToField(labelAndButtonVL, "parentCard");

        verticalLayout.addComponent(labelAndButtonVL);

        // The label-and-button group is added in both branches; the access checkbox row below is
        // built only when this configuration flag is true.
        boolean parentCardVisible = MobileAppConfigHelper.getParentCardVisible();

        if(!parentCardVisible){
            parentCardAndTypeLayout.addComponent(verticalLayout);
            return;
        }
        parentCardAndTypeLayout.addComponent(verticalLayout);

        //parentCardAccess part
        boolean admin = MobileTaskAccessData.isAdmin();
        // Compares the current or substituted user with the task initiator using equals.
        final boolean isInitiator = AppBeans.get(UserSessionSource.class).getUserSession()
                .getCurrentOrSubstitutedUser().equals(currentTask.getInitiator());

        HorizontalLayout parentCardAccessHL = new HorizontalLayout();
        parentCardAccessHL.setWidth("100%");
        parentCardAccessHL.setHeight(-1.0F);
        Label parentCardAccessLabel = new Label("<b>"+getMessage("parentCardAccess")+"</b>", Label.CONTENT_XHTML);
        parentCardAccessLabel.setSizeUndefined();
        parentCardAccessLabel.addStyleName("task-info");
        parentCardAccessHL.addComponent(parentCardAccessLabel);
        parentCardAccessHL.setComponentAlignment(parentCardAccessLabel, Alignment.MIDDLE_LEFT);
        Property parentCardAccessProperty = beanItem.getItemProperty("parentCardAccess");
        CheckBox parentCardAccess = new CheckBox(null, parentCardAccessProperty);
        // The checkbox is enabled when the parent card is editable; otherwise it is enabled only
        // if access is explicitly false (null does not count), the user is an admin and the user
        // is the initiator. For example, a read-only parent card with access false, viewed by an
        // admin initiator, gives enabled; the same case with access null gives disabled.
        boolean enabled = !parentCardProperty.isReadOnly() || (BooleanUtils.isFalse(currentTask.getParentCardAccess()) && admin && isInitiator);
        parentCardAccess.setEnabled(enabled);
        if(!enabled)
            parentCardAccess.addStyleName("disabled");
        parentCardAccessHL.addComponent(parentCardAccess);
        parentCardAccessHL.setComponentAlignment(parentCardAccess, Alignment.BOTTOM_RIGHT);
        taskAccessData.accessToField(parentCardAccessHL, "parentCardAccess");

        // The access row follows the parent card group: if access rules hid that group, the row is
        // hidden too.
        if(!labelAndButtonVL.isVisible())
            parentCardAccessHL.setVisible(false);
        verticalLayout.addComponent(parentCardAccessHL);

        // The whole group is hidden only when both of its parts are hidden.
        if(!labelAndButtonVL.isVisible() && !parentCardAccessHL.isVisible())
            verticalLayout.setVisible(false);

        // The listener field is never assigned in this class; a null one is not registered.
        if (parentCardValueListener != null)
            currentEntity.addListener(parentCardValueListener);
    }

    /**
     * Built like the priority field but without a click listener, and boxed into
     * parentCardAndTypeLayout rather than into its own top-level box.
     */
    protected void initTaskTypeField() {
        final Property property = beanItem.getItemProperty("taskType");

        Property propertyFormatter = new MobilePropertyFormatter(property, TaskType.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((TaskType) value).getName() : "";
            }
        };

        AbstractLayout abstractLayout = componentFactory.createNativeButtonField("taskType", propertyFormatter);
        taskAccessData.accessToField(abstractLayout, "taskType");

        createComponentBox("taskType", abstractLayout, parentCardAndTypeLayout);
    }

    /**
     * Also sets descriptionField, which the task-name listener fills while it is blank.
     */
    protected void initComment() {
        Property property = beanItem.getItemProperty("fullDescr");
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout("fullDescr", property);
        descriptionField = (TextField) expandingTextLayout.getComponentIterator().next();
        taskAccessData.accessToField(expandingTextLayout, "fullDescr");
        createComponentBox("fullDescr", expandingTextLayout);
    }

    /**
     * On click it sends "CLOSE_id" together with isModified() evaluated at that moment, so
     * observers know whether there are unsaved edits. Its placeholder caption "back" is replaced
     * in onOpen.
     */
    protected void initBackAction() {
        Button leftBackButton = new Button();
        leftBackButton.addStyleName("navigate-back");
        leftBackButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                TransactionParameters transactionParameters = new TransactionParameters();
                transactionParameters.put("id", "CLOSE_id");
                transactionParameters.put("isModified", isModified());
                notifyObservers(transactionParameters);
            }
        });
        leftBackButton.setCaption("back");
        setLeftComponent(leftBackButton);
    }

    /**
     * Takes the back button caption from the hierarchy controller when one exists, and otherwise
     * from the previous component. It assumes the navigation manager is a HierarchyManager and
     * that the controller is a Component.
     */
    public void onOpen() {
        HierarchyManager hierarchyManager = (HierarchyManager) getNavigationManager();
        HierarchyController hierarchyController = hierarchyManager.getHierarchyController();
        String caption;
        if (hierarchyController != null) {
            caption = ((Component) hierarchyController).getCaption();
        } else {
            caption = hierarchyManager.getPreviousComponent().getCaption();
        }
        Component leftComponent = getLeftComponent();
        leftComponent.setCaption(caption);
    }

    /**
     * Sends the bound property and the click event under "switchViewModel", so the observer can
     * write the chosen value back into that property.
     */
    protected class ChoiceValueListenerImpl implements Button.ClickListener {
        protected Property currentProperty;

        public ChoiceValueListenerImpl(Property currentProperty) {
            this.currentProperty = currentProperty;
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters transactionParameters = new TransactionParameters();

            transactionParameters.put("id", "switchViewModel");
            transactionParameters.put("currentProperty", currentProperty);
            transactionParameters.put("event", event);
            notifyObservers(transactionParameters);
        }
    }

    /**
     * Identical payload, but with the id "popoverActions"; it is used for the parent card button.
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
            notifyObservers(transactionParameters);
        }
    }

}
