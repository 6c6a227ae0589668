/*
 * Base for mobile views. It builds a full-width CSS layout and a right toolbar that holds an exit
 * button, plus an actions button when the session may create tasks. It places that toolbar and the
 * inherited left toolbar according to the smartphone flag. setParams runs this setup in a fixed
 * order, then loads the entity stored under "reloadTask". Clicks on the two buttons become new
 * TransactionParameters maps, keyed by ParamNames constants and handed to notifyObservers.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.security.entity.EntityOp;
import com.telsaria.mobile.web.service.MobileUserSessionSource;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.components.Toolbar;
import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.thesis.core.entity.Task;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;

public abstract class AbstractView extends AbstractNavigationView implements Button.ClickListener, IModify {
    private static final String MESSAGE_VIEW_STYLE = Styles.getMessageViewStyle();
    private static final String MESSAGE_LAYOUT_STYLE = Styles.getMessageLayoutStyle();
    private static final String NOT_IMPLEMENTED_MSG = "Not implemented";

    protected static final String ACTION_PANEL_ADD_STYLE = "action-panel";
    private static final String ON_BAR_ADD_STYLE = "on-bar";
    private static final String FULL_WIDTH = "100%";
    private static final String EXIT_ADD_STYLE = "exit";
    private static final String CREATE_ADD_STYLE = "create";

    protected String msgPackage;
    /**
     * The view's only content; initStyle installs it, and TabletEntityView adds groups to it.
     */
    protected CssLayout layout = new CssLayout();
    protected Toolbar rightActionsToolbar = new Toolbar();
    protected Button exitButton;
    protected TransactionParameters transactionParameters;
    /**
     * Set only from the "reloadTask" entry; it stays null when that entry is absent, and the
     * actions message then carries null.
     */
    protected Entity currentEntity;
    protected Button actionsButton;
    /**
     * Starts false and changes only through setModified.
     */
    private boolean isModified = false;

    public void setParams(TransactionParameters param) {
        // The order matters: initBar places the toolbar that initButtons fills, and initStyle sets
        // msgPackage before initCurrentView reaches initView, which TabletEntityView uses to
        // configure its factory.
        super.setParams(param);
        initStyle();
        initButtons();
        initBar();
        // With null parameters, no entity is loaded and transactionParameters keeps its previous
        // value.
        if (param != null) {
            initCurrentView(param);
        }
        initToolbar();
    }

    private void initToolbar() {

    }

    public void initStyle() {
        // Takes the runtime class's package, so each subclass reads messages from its own package,
        // not from this one.
        setMsgPackage(getClass().getPackage().getName());
        setContent(layout);
        layout.setWidth(FULL_WIDTH);
        layout.setStyleName(MESSAGE_LAYOUT_STYLE);
        addStyleName(MESSAGE_VIEW_STYLE);
    }

    private void initButtons() {
        // The actions button is created only if the session may create Task entities; otherwise
        // actionsButton stays null and cannot match any clicked button.
        if (AppBeans.get(MobileUserSessionSource.class).getUserSession().isEntityOpPermitted(AppBeans.get(Metadata.class).getClass(Task.class), EntityOp.CREATE)) {
            actionsButton = new Button();
            actionsButton.addListener(this);
            actionsButton.addStyleName(ON_BAR_ADD_STYLE);
            actionsButton.addStyleName(CREATE_ADD_STYLE);
            rightActionsToolbar.addComponent(actionsButton);
            actionsButton.setDebugId("action");
        }
        // The exit button is always built, so every view offers logout, and Escape triggers it
        // too.
        exitButton = new Button();
        exitButton.addListener(this);
        exitButton.addStyleName(ON_BAR_ADD_STYLE);
        exitButton.addStyleName(EXIT_ADD_STYLE);
        exitButton.setClickShortcut(KeyCode.ESCAPE);
        rightActionsToolbar.addComponent(exitButton);
        exitButton.setDebugId("signOutId");
    }

    public void initBar() {
        leftActionsToolbar.addComponent(navigationActionsComponentGroup);
        // An expand ratio of 1.0 lets the navigation group take the spare width of the left
        // toolbar.
        leftActionsToolbar.setExpandRatio(navigationActionsComponentGroup, 1.0f);
        leftActionsToolbar.setComponentAlignment(navigationActionsComponentGroup, Alignment.MIDDLE_LEFT);
        // On a smartphone, the right actions become the toolbar and the left toolbar moves to the
        // right slot; otherwise the right toolbar loses its margin and each toolbar keeps its own
        // side.
        if (isSmartphone) {
            setToolbar(rightActionsToolbar);
            setRightComponent(leftActionsToolbar);
        } else {
            rightActionsToolbar.setMargin(false);
            setRightComponent(rightActionsToolbar);
            setLeftComponent(leftActionsToolbar);
        }
        rightActionsToolbar.setSizeUndefined();
        // Clearing with null removes any earlier styles, so the toolbar ends up with only the
        // action-panel style.
        rightActionsToolbar.setStyleName(null);
        rightActionsToolbar.addStyleName(ACTION_PANEL_ADD_STYLE);
    }

    public void initCurrentView(TransactionParameters transactionParameters) {
        // The cast throws ClassCastException if this entry holds a non-Entity value.
        currentEntity = (Entity) transactionParameters.get("reloadTask");
        this.transactionParameters = transactionParameters;
        if (currentEntity != null) {
            initView(transactionParameters);
        }
    }

    public void buttonClick(Button.ClickEvent event) {
        // Each click builds a fresh map, so no parameters leak between notifications.
        if (event.getButton() == actionsButton) {
            TransactionParameters actionsParam = new TransactionParameters();
            actionsParam.put(ParamNames.ID, ParamNames.ACTIONS_PARAM_ID);
            // ACTIONS_PARAM_ID acts both as the message kind under ID and as the key for the
            // entity.
            actionsParam.put(ParamNames.ACTIONS_PARAM_ID, currentEntity);
            actionsParam.put(ParamNames.CLICK_EVENT_PARAM_ID, event);
            notifyObservers(actionsParam);
        } else if (event.getButton() == exitButton) {
            TransactionParameters logoutParam = new TransactionParameters();
            logoutParam.put(ParamNames.ID, ParamNames.EXIT_PARAM_ID);
            notifyObservers(logoutParam);
        } else {
            // Reached by any other button that uses this view as its click listener.
            getWindow().showNotification(NOT_IMPLEMENTED_MSG);
        }
    }

    protected String getMessage(String key) {
        // Relies on msgPackage, which initStyle or setMsgPackage sets beforehand.
        return AppBeans.get(Messages.class).getMessage(msgPackage, key);
    }

    public String getMsgPackage() {
        return msgPackage;
    }

    public void setMsgPackage(String msgPackage) {
        this.msgPackage = msgPackage;
    }

    public Toolbar getRightActionsToolbar() {
        return rightActionsToolbar;
    }

    public Entity getCurrentEntity() {
        return currentEntity;
    }

    public boolean isModified() {
        return isModified;
    }

    public void setModified(boolean modified) {
        isModified = modified;
    }
}
