/*
 * Shows a card's roles as rows of role name, assigned user and delete button, and edits them by
 * sending messages to observers. initView takes the card and the process roles from its parameters
 * and builds the toolbars. It then loads the rows, either from the card itself after adding an
 * empty executor role for tasks, or from MobileService. Clicking a user button remembers that row
 * in roleWithoutUser and asks for a user; setNewValue later applies the choice by rebuilding that
 * row, or appends a row for a new role. A delete changes both the card's role list and the screen.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.service.MobileService;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.components.UserRoleLayout;
import com.telsaria.mobile.web.ui.role.RoleHelper;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.terminal.Resource;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.Window;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class UserCollectionView extends AbstractNavigationView implements Button.ClickListener {
    private static final String HORIZONTAL_LAYOUT_WIDTH_PX = "40px";
    private static final String HORIZONTAL_LAYOUT_HEIGHT_PX = "30px";
    private static final String USERS_CAPTION = "Options";
    private static final String FULL_WIDTH = "100%";
    private static final String WINDOW_HEIGHT = "400px";
    private static final String START_PROCESS_BUTTON_CAPTION = "Go";
    private static final String CLOSE_WINDOWS_BUTTON_CAPTION = "Cancel";
    private static final String ADD_ROLE_BUTTON_CAPTION = "addRole";
    private static final String SEARCH_ADD_STYLE = "search";
    private static final String PLUS_ADD_STYLE = "plus";
    private static final String USER_NAME_ADD_STYLE = "user-name";
    protected static final int USER_NAME_LENGTH = 33;
    private static final String FROM_BUTTON_STYLE_ID = "from-button";


    /**
     * The icons are static, so every instance shares the same two theme resources: plus marks a
     * row with no user, and minus is the delete button's icon.
     */
    private static Resource plusIcon = new ThemeResource("graphics/ico/plus.png");
    private static Resource minusIcon = new ThemeResource("graphics/ico/minus.png");

    private CssLayout layout;
    private VerticalComponentGroup usersRoleGroup;
    private NavigationBar downToolbar;

    private Card currentTask;

    private Button okButton;
    private Button cancelButton;
    private Button addRole;
    private Collection<ProcRole> procRoleCollection;

    /**
     * The row whose user button was last built without a user or last clicked; setNewValue writes
     * the next chosen user into it. Building rows sets it for each role that has no user, so after
     * initView it points at the last such row.
     */
    private RoleWithoutUser roleWithoutUser;


    {
        // The components exist from construction, before initView runs; initView only fills them
        // and attaches them.
        layout = new CssLayout();
        usersRoleGroup = new VerticalComponentGroup();
        downToolbar = new NavigationBar();
    }

    @Override
    public void initView(TransactionParameters param) {
        // Both parameters must be present: currentTask is dereferenced below, and for tasks
        // getRoleByCode iterates procRoleCollection.
        currentTask = (Card) param.get("currentTask");

        procRoleCollection = (Collection<ProcRole>) param.get("procRoleCollection");

        setCaption(getMessage(USERS_CAPTION));

        okButton = new Button(getMessage(START_PROCESS_BUTTON_CAPTION), this);
        setRightComponent(okButton);

        cancelButton = new Button(getMessage(CLOSE_WINDOWS_BUTTON_CAPTION), this);
        setLeftComponent(cancelButton);

        usersRoleGroup.setSizeFull();
        layout.addComponent(usersRoleGroup);

        addRole = new Button(getMessage(ADD_ROLE_BUTTON_CAPTION), this);
        downToolbar.setLeftComponent(addRole);
        setToolbar(downToolbar);
        setContent(layout);
        setWidth(FULL_WIDTH);

        // Smartphones get a full-height view with the toolbar styled as a bottom bar; other
        // devices get a fixed 400px window.
        if (param.isSmartphone()) {
            setHeight(FULL_WIDTH);
            downToolbar.addStyleName("bottom-toolbar");
        } else {
            setHeight(WINDOW_HEIGHT);
        }

        List<CardRole> currentTaskRoles = currentTask.getRoles();
        Proc currentTaskProc = currentTask.getProc();

        // Tasks show the card's own roles plus an executor placeholder; any other card asks
        // MobileService for a role list based on the card and its process.
        if(currentTask instanceof Task) {
            currentTaskRoles = addExecutorEmpty(currentTask, currentTaskRoles);
        }else{
            MobileService mobileService = AppBeans.get("mobile_MobileService");
            currentTaskRoles = mobileService.getCardRoleListFromProc(currentTask, currentTaskProc);
        }
        initCardRoles(currentTaskRoles);
    }

    /**
     * Adds one row per role in list order and skips any role whose code RoleHelper marks as
     * excluded; an empty list leaves the group empty.
     */
    protected void initCardRoles(List<CardRole> currentTaskRoles) {
        for (CardRole cardRole: currentTaskRoles) {
            String code = cardRole.getCode();
            if (RoleHelper.isExcludeRoleCodes(code)) {
                continue;
            }
            UserRoleLayout userRoleLayout = addUserRoleAction(cardRole);
            usersRoleGroup.addComponent(userRoleLayout);
        }
    }

    /**
     * Ensures the card has a role whose process role code is "20-Executor", when the process has
     * that role. Roles with no process role are ignored in the check. The list passed in is
     * returned unchanged.
     */
    public List<CardRole> addExecutorEmpty(Card card, List<CardRole> cardRoleList) {
        boolean isExecutor = false;
        for (CardRole cardRole : cardRoleList) {
            if ((cardRole.getProcRole() != null) && ("20-Executor".equals(cardRole.getProcRole().getCode()))) {
                isExecutor = true;
            }
        }

        // Without a "20-Executor" entry in procRoleCollection no role is added, as its row could
        // not name its process role.
        if (!isExecutor && getRoleByCode("20-Executor") != null) {
            // The new role has no user, so its row gets the plus button and becomes
            // roleWithoutUser.
            CardRole cardRole = AppBeans.get(Metadata.class).create(CardRole.class);
            cardRole.setCard(card);
            cardRole.setProcRole(getRoleByCode("20-Executor"));
            cardRole.setCode("20-Executor");
            // Creates the card's list when it has none, so the add below never runs against null.
            if (card.getRoles() == null) {
                card.setRoles(new LinkedList<CardRole>());
            }
            card.getRoles().add(cardRole);
        }
        return cardRoleList;
    }

    /**
     * Linear search of procRoleCollection that returns the first process role whose code equals
     * the given one; a null code or no match gives null.
     */
    public ProcRole getRoleByCode(String code) {
        if (code != null) {
            for (ProcRole procRole : procRoleCollection) {
                if (code.equals(procRole.getCode())) {
                    return procRole;
                }
            }
        }
        return null;
    }


    /**
     * Components go into the row in the order label, user button, delete button. setUserToRole
     * assumes the row is the user button's grandparent.
     */
    public UserRoleLayout addUserRoleAction(CardRole currentCardRole) {
        UserRoleLayout userRoleLayout = new UserRoleLayout();
        userRoleLayout.setHeight(HORIZONTAL_LAYOUT_WIDTH_PX);

        NativeButton addUserNativeButton;
        NativeButton deleteNativeButton;

        addUserRoleNameLabel(currentCardRole, userRoleLayout);

        addUserNativeButton = addUserButton(currentCardRole, userRoleLayout);

        deleteNativeButton = addDeleteButton(userRoleLayout);

        addChangeAndDeleteListeners(currentCardRole, userRoleLayout, addUserNativeButton, deleteNativeButton);
        return userRoleLayout;
    }

    private NativeButton addDeleteButton(UserRoleLayout userRoleLayout) {
        NativeButton deleteNativeButton;
        deleteNativeButton = new NativeButton();
        deleteNativeButton.addStyleName(FROM_BUTTON_STYLE_ID);
        deleteNativeButton.addStyleName(SEARCH_ADD_STYLE);
        deleteNativeButton.setIcon(minusIcon);
        userRoleLayout.addComponentToGrid(deleteNativeButton);
        return deleteNativeButton;
    }

    private NativeButton addUserButton(CardRole currentCardRole, UserRoleLayout userRoleLayout) {
        User user = currentCardRole.getUser();
        NativeButton userButton = new NativeButton();
        userButton.addStyleName(FROM_BUTTON_STYLE_ID);
        if (user != null) {
            // abbreviate keeps the result within 33 characters and ends it with "..." when it
            // cuts: a 40-character name becomes its first 30 characters plus "...".
            String userName = StringUtils.abbreviate(user.getInstanceName(), USER_NAME_LENGTH);
            userButton.setCaption(userName);
            userButton.setWidth("90%");
            userButton.addStyleName(USER_NAME_ADD_STYLE);
        } else {
            userButton.setIcon(plusIcon);
            userButton.addStyleName(PLUS_ADD_STYLE);
            roleWithoutUser = new RoleWithoutUser(currentCardRole, userButton);
        }
        userRoleLayout.addComponentToGrid(userButton);
        return userButton;
    }

    private void addUserRoleNameLabel(CardRole currentCardRole, UserRoleLayout userRoleLayout) {
        // The role must carry a process role, because its name is read without a null check. The
        // name is HTML-escaped before it is wrapped in bold markup, because the label renders
        // XHTML.
        String currentCardRoleName = currentCardRole.getProcRole().getName();
        Label roleNameLabel = new Label("<b>" + StringEscapeUtils.escapeHtml(currentCardRoleName) + " </b> ",
                Label.CONTENT_XHTML);
        roleNameLabel.setSizeUndefined();

        userRoleLayout.addComponentToGrid(roleNameLabel);
    }


    /**
     * The user button starts user selection for this role and the delete button removes it; each
     * listener keeps the role it was built with.
     */
    protected void addChangeAndDeleteListeners(CardRole currentCardRole, UserRoleLayout userRoleLayout, NativeButton userButton, NativeButton deleteNativeButton) {
        userButton.addListener(new ChangeRoleListener(currentCardRole));
        deleteNativeButton.addListener(new DeleteRoleListener(currentCardRole, userRoleLayout));
    }


    protected class DeleteRoleListener implements Button.ClickListener {
        protected UserRoleLayout userRoleLayout;
        protected CardRole currentCardRole;

        protected DeleteRoleListener(CardRole currentCardRole, UserRoleLayout userRoleLayout) {
            this.userRoleLayout = userRoleLayout;
            this.currentCardRole = currentCardRole;
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            // Removes the role from the card's role list as well as its row, so the change reaches
            // the card and not only the screen.
            currentTask.getRoles().remove(currentCardRole);
            usersRoleGroup.removeComponent(userRoleLayout);
        }
    }

    protected class ChangeRoleListener implements Button.ClickListener {
        protected CardRole currentCardRole;

        protected ChangeRoleListener(CardRole currentCardRole) {
            this.currentCardRole = currentCardRole;
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            // Marks this row as the target before asking for a user, so a following "setUser"
            // updates this row and not the one built last.
            roleWithoutUser = new RoleWithoutUser(currentCardRole, event.getButton());
            TransactionParameters parameters = new TransactionParameters();
            parameters.setId("SELECT_USER_ACTION");
            ProcRole procRole = currentCardRole.getProcRole();
            // These keys match what UsersFromRoleView reads: "reloadCurrentProcRole" in initView
            // and "goBack" in switchWithParams. For "goBack" only the key's presence matters.
            parameters.put("reloadCurrentProcRole", procRole);

            parameters.put("goBack", "goBack");
            notifyObservers(parameters);
        }
    }


    @Override
    public void buttonClick(Button.ClickEvent event) {
        Button eventButton = event.getButton();
        // Buttons are compared by identity. The cancel button sends its message key; any other
        // button falls through and is dispatched by its caption text.
        if (addRole == eventButton){
            switchOptionNavigationView();
            return;
        }
        if (okButton == eventButton){
            // Sends the message key "Go" rather than the button caption, so the id stays the same
            // whatever getMessage returned.
            mainButtonClick(START_PROCESS_BUTTON_CAPTION);
            return;
        }
        String captionId = cancelButton == eventButton ? CLOSE_WINDOWS_BUTTON_CAPTION : eventButton.getCaption();
        mainButtonClick(captionId);

    }
    /**
     * Asks observers for the role choice screen under the id "CHOICE_ROLE" and sends no other
     * data.
     */
    protected void switchOptionNavigationView(){
        TransactionParameters transactionParameters = new TransactionParameters();
        transactionParameters.setId("CHOICE_ROLE");
        notifyObservers(transactionParameters);
    }

    /**
     * The id is sent both as the transaction id and under the "id" key, together with this view
     * under "ChoiceRoleInTaskView" so that the receiver can call back into it.
     */
    public void mainButtonClick(String id) {
        TransactionParameters transactionParameters = new TransactionParameters();
        transactionParameters.setId(id);

        transactionParameters.put("id", id);
        transactionParameters.put("ChoiceRoleInTaskView", this);

        notifyObservers(transactionParameters);
    }

    @Override
    public void setNewValue(AbstractTransactionParameters param) {
        // "setUser" fills the remembered row with the user of the role passed in, and does nothing
        // when no row is remembered; every other id treats the passed role as new and appends a
        // row for it.
        String id = param.getId();
        if ("setUser".equals(id)) {
            CardRole currentCardRole = (CardRole) param.get("currentCardRole");
            if (roleWithoutUser != null) {
                roleWithoutUser.setUserToRole(currentCardRole);
            }
        } else {
            CardRole currentCardRole = (CardRole) param.get("currentCardRole");
             UserRoleLayout userRoleLayout = addUserRoleAction(currentCardRole);
             usersRoleGroup.addComponent(userRoleLayout);
        }
    }


    public void closeWindow() {
        // Removes the window that holds this view's parent from the application's main window; the
        // view must be attached, because getParent and getWindow are used without null checks.
        Window window = getParent().getWindow();
        ((AppMobile) window.getApplication()).getAppWindow().removeWindow(window);
    }

    /**
     * Pairs a card role with the button that shows it, so a later user choice can find both the
     * role to change and the row to redraw.
     */
    protected class RoleWithoutUser {
        private CardRole cardRole;
        private Button button;

        public RoleWithoutUser(CardRole cardRole, Button button) {
            this.button = button;
            this.cardRole = cardRole;
        }

        void setUserToRole(CardRole selectedCardRole) {
            User selectedCardRoleUser = selectedCardRole.getUser();

            // Only the user is copied from the selected role; the remembered role keeps its own
            // process role and code.
            cardRole.setUser(selectedCardRoleUser);

            // The button's grandparent is the row, and the row's parent is the group. The row is
            // not edited: a new one is built and swapped into its place.
            Component userRoleLayout = button.getParent().getParent();

            AbstractLayout verticalComponentGroup = (AbstractLayout) userRoleLayout.getParent();
            UserRoleLayout newUserRoleLayout = addUserRoleAction(cardRole);
            verticalComponentGroup.replaceComponent(userRoleLayout, newUserRoleLayout);
        }
    }

    public CssLayout getLayout() {
        return layout;
    }
}
