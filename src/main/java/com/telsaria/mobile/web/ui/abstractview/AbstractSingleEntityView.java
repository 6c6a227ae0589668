/*
 * Base for views that edit a single entity through a Vaadin BeanItem. setParams builds the
 * optional move-up/move-down panel and a navigation-bar toolbar whose buttons depend on the
 * parameters and on the entity. Subclasses register field boxes through the createComponentBox and
 * createFieldByProperty helpers, then call composite to place them. Every toolbar or navigation
 * button only packs an action id into fresh TransactionParameters and hands it to notifyObservers,
 * leaving the work to observers. Changes to the entity or to the bean item's property set mark the
 * view as modified, and setNewValue answers an isModified query from that flag.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.chile.core.common.ValueListener;
import com.telsaria.cuba.core.global.PersistenceHelper;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.MobileCardAccessData;
import com.telsaria.mobile.web.ui.attachment.AttachmentView;
import com.telsaria.mobile.web.ui.components.ComponentBox;
import com.telsaria.mobile.web.ui.components.ComponentBoxImpl;
import com.telsaria.mobile.web.ui.components.ComponentProperties;
import com.telsaria.mobile.web.ui.components.FieldBox;
import com.telsaria.mobile.web.ui.components.FieldBoxImpl;
import com.telsaria.mobile.web.ui.components.Toolbar;
import com.telsaria.mobile.web.ui.components.utils.ComponentFactory;
import com.telsaria.mobile.web.ui.task.MobileTaskAccessData;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSingleEntityView<T> extends AbstractView {

    protected static final int CURRENT_ACTORS_LENGTH = 75;
    private static final String UP_BUTTON = "Up";
    protected static final String DOWN_BUTTON = "Down";
    protected static final String ICON_ARROW_UP_ADD_STYLE = "icon-arrow-up";
    protected static final String ICON_ARROW_DOWN_ADD_STYLE = "icon-arrow-down";
    protected static final String NAVIGATE_PANEL_STYLE = "navigate-panel";
    protected static final String FULL_SIZE = "100%";
    protected static final String ACTION_LOG_ADD_STYLE = "action-log";
    protected static final String USERS_ROLE_ADD_STYLE = "users-role";
    protected static final String DELETE_ADD_STYLE = "delete";
    protected static final String SAVE_ADD_STYLE = "save";
    protected static final String ON_BAR_STYLE = "on-bar";

    /**
     * Boxes are kept in registration order, and composite walks them in that order.
     */
    private List<ComponentProperties> componentBoxList = new ArrayList<>();
    /**
     * setReadOnlyProperty does nothing while this is null; createFieldByProperty with a read-only
     * flag and createExpandingTextLayoutByProperty need initBeanItem to have set it.
     */
    protected BeanItem<T> beanItem;
    private DefaultCardAccessData abstractWfAccessData;
    protected ComponentFactory componentFactory;
    private Button nextButton;
    private Button prevButton;

    @Override
    public void setParams(TransactionParameters param) {
        // Inherited setup runs first; the two builders then read transactionParameters, getParam()
        // and currentEntity.
        super.setParams(param);
        initNavigationActions();
        initToolBar();
    }

    protected void setReadOnlyProperty(String name, boolean value) {
        // Without a bean item the call is a no-op; with one, an unknown property name makes
        // getItemProperty return null and this line throws NullPointerException.
        if (beanItem != null) {
            beanItem.getItemProperty(name).setReadOnly(value);
        }
    }

    protected void setReadOnlyProperties(List<String> names, boolean value) {
        for (String name : names) {
            setReadOnlyProperty(name, value);
        }
    }


    protected void initBeanItem() {
        // With no current entity, beanItem keeps its old value. Otherwise two listeners are added:
        // any value change on the entity and any property-set change on the item both set the
        // modified flag, and nothing here clears it.
        if (currentEntity != null) {
            beanItem = new BeanItem(currentEntity);
            currentEntity.addListener(new ValueListener() {
                @Override
                public void propertyChanged(Object item, String property, Object prevValue, Object value) {
                    initModified();
                }
            });
            beanItem.addListener(new Item.PropertySetChangeListener() {

                @Override
                public void itemPropertySetChange(Item.PropertySetChangeEvent event) {
                    initModified();
                }
            });
        }
    }

    protected BeanItem<T> getBeanItem() {
        return beanItem;
    }

    private void initModified() {
        setModified(true);
    }

    private void initNavigationActions() {
        // The flags are read by presence: any non-null DISABLE_NAVIGATION hides the panel, and the
        // two HAS_NEXT values must be Booleans because they are cast to set the enabled state.
        Object disableNavigation = transactionParameters.get("DISABLE_NAVIGATION");
        Object hasNextDown = transactionParameters.get("HAS_NEXT_MOVE_DOWN");
        Object hasNextUp = transactionParameters.get("HAS_NEXT_MOVE_UP");
        navigationActionsComponentGroup.addStyleName(NAVIGATE_PANEL_STYLE);
        // Example: DISABLE_NAVIGATION absent, HAS_NEXT_MOVE_DOWN = false and HAS_NEXT_MOVE_UP
        // absent give a panel holding only a disabled Down button; both buttons are still created,
        // but Up is never added. If neither HAS_NEXT flag is present, the panel is hidden.
        if (disableNavigation == null && (hasNextDown != null || hasNextUp != null)) {
            nextButton = new Button(DOWN_BUTTON, new MoveDownClickListener());
            nextButton.addStyleName(ICON_ARROW_DOWN_ADD_STYLE);
            if (hasNextDown != null) {
                nextButton.setEnabled((Boolean) hasNextDown);
                navigationActionsComponentGroup.addComponent(nextButton);
            }
            prevButton = new Button(UP_BUTTON, new MoveUpClickListener());
            prevButton.addStyleName(ICON_ARROW_UP_ADD_STYLE);
            if (hasNextUp != null) {
                prevButton.setEnabled((Boolean) hasNextUp);
                navigationActionsComponentGroup.addComponent(prevButton);
            }
        } else {
            navigationActionsComponentGroup.setVisible(false);
        }
    }

    private void initToolBar() {
        Component toolbar = createToolbar();
        setToolbar(toolbar);
    }

    /**
     * The left side holds the users-role button and, for stored entities, the action-log button;
     * the right side holds save then delete, each only when its condition below holds. Example: an
     * unfinished Task with DELETE_ENTITY = true shows save followed by delete.
     */
    protected Component createToolbar() {
        NavigationBar toolbar = new NavigationBar();
        Toolbar leftTabsGroup = createLeftTabsGroup();
        toolbar.setLeftComponent(leftTabsGroup);

        Toolbar rightTabsGroup = new Toolbar();
        rightTabsGroup.setSizeUndefined();
        // Clearing the style name first leaves action-panel as the group's only custom style.
        rightTabsGroup.setStyleName(null);
        rightTabsGroup.addStyleName("action-panel");
        initSaveButton(rightTabsGroup);
        initDeleteButton(rightTabsGroup);
        toolbar.setRightComponent(rightTabsGroup);
        return toolbar;
    }

    /**
     * Subclasses may override this; createToolbar places whatever it returns on the left.
     */
    protected Toolbar createLeftTabsGroup() {
        Toolbar leftTabsGroup = new Toolbar();
        leftTabsGroup.setWidth("200px");
        leftTabsGroup.setStyleName(null);
        leftTabsGroup.addStyleName("action-panel");
        initUsersRoleButton(leftTabsGroup);
        initActionLogButton(leftTabsGroup);
        return leftTabsGroup;
    }

    private void initDeleteButton(Toolbar rightTabsGroup) {
        // A missing or false DELETE_ENTITY adds no button; a non-Boolean value makes the cast
        // throw.
        Boolean delete = (Boolean) getParam().get("DELETE_ENTITY");
        if (delete != null && delete) {
            Button trashButton = new Button();
            trashButton.addStyleName(ON_BAR_STYLE);
            trashButton.addStyleName(DELETE_ADD_STYLE);
            trashButton.addListener(new DeleteTaskClickListener());
            rightTabsGroup.addComponent(trashButton);
        }
    }

    private void initSaveButton(Toolbar rightTabsGroup) {
        // Only Task entities get a save button, and only while MobileTaskAccessData.isFinish
        // returns false for them.
        if (!(currentEntity instanceof Task)) {
            return;
        }
        boolean finishedOrCanceled = MobileTaskAccessData.isFinish((Task) currentEntity);
        if (!finishedOrCanceled) {
            Button saveButton = new Button();
            saveButton.addStyleName(ON_BAR_STYLE);
            saveButton.addStyleName(SAVE_ADD_STYLE);
            saveButton.addListener(new SaveTaskClickListener());
            rightTabsGroup.addComponent(saveButton);
        }
    }

    private void initActionLogButton(Toolbar leftTabsGroup) {
        // An entity not yet persisted gets no action-log button.
        if (PersistenceHelper.isNew(currentEntity)) {
            return;
        }
        Button logButton = new Button();
        logButton.addStyleName(ON_BAR_STYLE);
        logButton.addStyleName(ACTION_LOG_ADD_STYLE);
        logButton.addListener(new PrintActionLogClickListener());
        leftTabsGroup.addComponent(logButton);
    }

    private void initUsersRoleButton(Toolbar leftTabsGroup) {
        Button usersRoleButton = new Button();
        usersRoleButton.addStyleName(ON_BAR_STYLE);
        usersRoleButton.addStyleName(USERS_ROLE_ADD_STYLE);
        usersRoleButton.addListener(new RoleClickListener());
        leftTabsGroup.addComponent(usersRoleButton);
    }

    protected void initAttachments() {
        // The attachment view is taken from the parameters and moved into the main layout; if the
        // entry is absent, the box is registered with no current layout.
        AttachmentView attachmentView = (AttachmentView) transactionParameters.get("ATTACHMENT_CSS_LAYOUT");
        createComponentBox("ATTACHMENT_CSS_LAYOUT", attachmentView);
    }

    /**
     * Each listener below builds new parameters holding only its action id under ID and passes
     * them to every observer; the view does nothing else on a click.
     */
    private class RoleClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters roleParam = new TransactionParameters();
            roleParam.put(ID, "INIT_ROLE");
            notifyObservers(roleParam);
        }
    }

    private class PrintActionLogClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters actionLogParam = new TransactionParameters();
            actionLogParam.put(ID, "INIT_ACTION_LOG");
            notifyObservers(actionLogParam);
        }
    }

    protected class DeleteTaskClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters deleteParam = new TransactionParameters();
            deleteParam.put(ID, "DELETE_ENTITY");
            notifyObservers(deleteParam);
        }
    }

    protected class SaveTaskClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters saveParam = new TransactionParameters();
            // Save is the only action that also sets the parameters' own id, so observers may read
            // either getId() or the ID entry.
            saveParam.setId("SAVE_ENTITY");
            saveParam.put(ID, "SAVE_ENTITY");
            notifyObservers(saveParam);
        }
    }

    private class MoveUpClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters moveUpParam = new TransactionParameters();
            moveUpParam.put(ID, "MOVE_UP");
            notifyObservers(moveUpParam);
        }
    }

    private class MoveDownClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters moveDownParam = new TransactionParameters();
            moveDownParam.put(ID, "MOVE_DOWN");
            notifyObservers(moveDownParam);
        }
    }

    @Override
    public void setNewValue(AbstractTransactionParameters param) {
        super.setNewValue(param);
        String paramId = param.getId();
        if ("isModified".equals(paramId)) {
            param.put("isModified", isModified());
        }
    }

    public DefaultCardAccessData getAccessData() {
        return abstractWfAccessData;
    }

    public void setAbstractWfAccessData(DefaultCardAccessData abstractWfAccessData) {
        this.abstractWfAccessData = abstractWfAccessData;
    }


    /**
     * Returns the live list, so changes made by callers affect what composite processes.
     */
    public List<ComponentProperties> getComponentBoxList() {
        return componentBoxList;
    }

    public void addComponentBox(ComponentProperties componentBox) {
        componentBoxList.add(componentBox);
    }

    protected void composite() {
        // Every box is composited before any box is made visible, so no setVisible call sees a box
        // that has not been composited yet.
        for (ComponentProperties componentBox : componentBoxList) {
            componentBox.composite();
        }

        for (ComponentProperties componentBox : componentBoxList) {
            componentBox.setVisible();
        }
    }

    /**
     * Registers a box that moves currentLayout into the target with the given alignment; the box
     * is returned so callers can adjust it further.
     */
    protected ComponentBox createComponentBox(String fieldId, AbstractLayout currentLayout, AbstractLayout targetLayout, Alignment alignment) {
        ComponentBox componentBox = new ComponentBoxImpl();
        componentBox.setBoxId(fieldId);
        componentBox.setCurrentLayout(currentLayout);
        // A null target means the view's main layout, as in the two-argument form.
        componentBox.setTargetLayout(targetLayout != null ? targetLayout : layout);
        componentBox.setAlignment(alignment);
        addComponentBox(componentBox);
        return componentBox;
    }

    /**
     * Field variant: the target is stored as given, with no fallback to the main layout.
     */
    protected FieldBox createComponentBox(String fieldId, AbstractField currentLayout, AbstractLayout targetLayout, Alignment alignment) {
        FieldBox componentBox = new FieldBoxImpl();
        componentBox.setBoxId(fieldId);
        componentBox.setCurrentComponent(currentLayout);
        componentBox.setTargetLayout(targetLayout);
        componentBox.setAlignment(alignment);
        addComponentBox(componentBox);
        return componentBox;
    }

    protected FieldBox createComponentBox(String fieldId, AbstractField currentLayout, AbstractLayout targetLayout) {
        return createComponentBox(fieldId, currentLayout, targetLayout, null);
    }

    protected ComponentBox createComponentBox(String fieldId, AbstractLayout currentLayout, AbstractLayout targetLayout) {
        return createComponentBox(fieldId, currentLayout, targetLayout, null);
    }

    /**
     * Boxes from this form always target the main layout; a null layout leaves the box's current
     * layout unset.
     */
    protected ComponentBox createComponentBox(String fieldId, AbstractLayout currentLayout) {
        ComponentBox componentBox = new ComponentBoxImpl();
        componentBox.setBoxId(fieldId);
        if (currentLayout != null)
            componentBox.setCurrentLayout(currentLayout);
        componentBox.setTargetLayout(layout);
        addComponentBox(componentBox);
        return componentBox;
    }

    protected ComponentBox createExpandingTextLayoutByProperty(String propertyId, boolean readonly, AbstractLayout targetLayout) {
        // The bean item must exist and hold propertyId; the read-only flag is set on the item's
        // property itself, before the field is built from it.
        Property property = beanItem.getItemProperty(propertyId);
        property.setReadOnly(readonly);
        CssLayout expandingTextLayout = componentFactory.createExpandingTextLayout(propertyId, property);
        ((MobileCardAccessData) getAccessData()).accessToField(expandingTextLayout, propertyId);
        return createComponentBox(propertyId, expandingTextLayout, targetLayout);
    }

    protected ComponentBox createFieldByProperty(String propertyId, boolean readonly, AbstractLayout targetLayout) {
        Property property = beanItem.getItemProperty(propertyId);
        property.setReadOnly(readonly);
        AbstractLayout nativeButtonField = componentFactory.createNativeButtonField(propertyId, property);
        ((MobileCardAccessData) getAccessData()).accessToField(nativeButtonField, propertyId);
        return createComponentBox(propertyId, nativeButtonField, targetLayout);
    }

    /**
     * Formatter variant: no bean item is needed, and the field is placed in the main layout.
     */
    protected ComponentBox createFieldByProperty(String propertyId, MobilePropertyFormatter formatter) {
        AbstractLayout nativeButtonField = componentFactory.createNativeButtonField(propertyId, formatter);
        ((MobileCardAccessData) getAccessData()).accessToField(nativeButtonField, propertyId);
        return createComponentBox(propertyId, nativeButtonField);
    }

    /**
     * Same as above with an explicit target; a null target falls back to the main layout through
     * the four-argument form.
     */
    protected ComponentBox createFieldByProperty(String propertyId, MobilePropertyFormatter formatter, AbstractLayout targetLayout) {
        AbstractLayout nativeButtonField = componentFactory.createNativeButtonField(propertyId, formatter);
        ((MobileCardAccessData) getAccessData()).accessToField(nativeButtonField, propertyId);
        return createComponentBox(propertyId, nativeButtonField, targetLayout);
    }

    /**
     * Formatter for User-valued properties; as an inner class, each instance is tied to a view
     * instance.
     */
    public class UserPropertyFormatter extends MobilePropertyFormatter {

        public UserPropertyFormatter(Property propertyDataSource, Class type) {
            super(propertyDataSource, type);
        }
        /**
         * Formats a user as its name, or as its login when the name is empty.
         */
        @Override
        public String format(Object value) {
            User user = (User) value;
            if (user != null) {
                String name = user.getName();
                if (name != null && !"".equals(name))
                    return name;
                else
                    return user.getLogin();
            }

            // A null user formats as the empty string rather than throwing.
            return "";
        }
    }

}
