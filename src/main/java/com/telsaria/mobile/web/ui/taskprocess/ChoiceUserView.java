/*
 * Shows a full-size touch view that lists users as buttons, leaving out the user already assigned
 * to the given card role. Tapping a user writes that user into the shared CardRole, re-captions
 * the caller's button with the user's abbreviated instance name, and navigates back. When built
 * with hasNext, a Next button in the navigation bar instead sends the role's ProcRole, an origin
 * marker and the caller's button to every registered Observer. The CardRole and Button passed to
 * the constructor belong to the caller and are changed in place. Both constructors build the
 * layout and then fill it.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.pattern.observer.Observer;
import com.telsaria.mobile.web.pattern.observer.Subscriber;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.IView;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.NativeButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChoiceUserView extends NavigationView implements Subscriber, IView {

    public static final String FROM_PARAM = "from";
    public static final String CHOICE_USER_VIEW_PARAM = "ChoiceUserView";
    public static final String CURRENT_BUTTON_PARAM = "currentButton";

    private static final String USERS_CAPTION = "Users";
    private static final String NEXT_MSG = "Next";
    private static final String FULL_SIZE = "100%";

    /**
     * Observers are notified in the order they were registered. Nothing stops duplicates, so an
     * observer registered twice is updated twice.
     */
    private ArrayList observers = new ArrayList();
    /**
     * Maximum caption length passed to StringUtils.abbreviate. With 23, a 30-character name
     * becomes its first 20 characters plus "...". Values below 4 make abbreviate throw
     * IllegalArgumentException.
     */
    private int stringSize = 23;

    private VerticalComponentGroup verticalComponentGroup = new VerticalComponentGroup();
    private CssLayout layout = new CssLayout();
    private Card currentCard;
    private CardRole currentCardRole;
    private Button currentButton;
    private Button nextButton;
    /**
     * Filled once from the constructor's users. refresh() rebuilds the buttons from this container
     * and does not re-read the users.
     */
    BeanItemContainer<User> dataSource;

    public ChoiceUserView(Collection<User> users, Card currentCard, CardRole currentCardRole, Button currentButton) {
        setItem(users, currentCard, currentCardRole, currentButton, false);

    }

    public ChoiceUserView(Collection<User> users, Card currentCard, CardRole currentCardRole, Button currentButton, boolean hasNext) {
        setItem(users, currentCard, currentCardRole, currentButton, hasNext);


    }

    /**
     * References are stored rather than copied, because a later click changes the caller's
     * CardRole and Button. The container must be assigned before initView runs, since initView
     * iterates it.
     */
    private void setItem(Collection<User> users, Card currentCard, CardRole currentCardRole, Button currentButton, boolean hasNext) {

        this.currentCardRole = currentCardRole;
        this.currentCard = currentCard;
        this.currentButton = currentButton;
        
        setCaption(getMessage(USERS_CAPTION));
        
        if (hasNext) {
            // This button is created only when hasNext is true. Without it the view has no Next
            // action, and choosing a user is the only way to leave.
            nextButton = new Button(getMessage(NEXT_MSG), new NextViewClickEvent());
            setRightComponent(nextButton);
        }
        
        setWidth(FULL_SIZE);
        setHeight(FULL_SIZE);
        
        setContent(layout);
        layout.setWidth(FULL_SIZE);
        layout.setHeight(FULL_SIZE);


        dataSource = new BeanItemContainer<>(User.class, users);

        initFilter();

        initView();

    }

    private void initFilter() {
        TransactionParameters param = new TransactionParameters();
        param.put("view", this);
        param.put("DATA_SOURCE", dataSource);
    }

    @Override
    public void refresh() {
        // Clears the old buttons first. Otherwise initView would append a second copy of every
        // user.
        verticalComponentGroup.removeAllComponents();
        initView();
    }



    @Override
    public BeanItemContainer getBeanItemContainer() {
        return null;
    }

    @Override
    public void setBeanItemContainer(BeanItemContainer beanItemContainer) {

    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
    }

    private void initView() {

        // If the role has no user yet, this is null and equals never matches, so every user gets a
        // button. If it holds user A, A is left out of the list.
        User executorCardRoleUser = currentCardRole.getUser();

        for (Object objectId : dataSource.getItemIds()) {
            BeanItem item = dataSource.getItem(objectId);
            User currentUser = (User) item.getBean();
            String currentUserName = currentUser.getInstanceName();
            if (!currentUser.equals(executorCardRoleUser)) {
                // Each button is created enabled.
                addUserButton(currentUser, currentUserName, true);
            }
        }
        layout.addComponent(verticalComponentGroup);
    }

    private boolean isUserInRole(User currentUser, CardRole cardRole) {
        return currentUser.equals(cardRole.getUser());
    }

    private void addUserButton(User currentUser, String currentUserName, boolean enable) {
        Button btn = new Button(currentUserName);
        // Each button gets its own listener bound to its user, so a click always refers to the
        // user it shows.
        btn.addListener(new UserHierarchyViewClickEvent(currentUser));
        btn.addStyleName("link");
        btn.setEnabled(enable);
        btn.setWidth(FULL_SIZE);
        verticalComponentGroup.addComponent(btn);

    }

    @Override
    public void initView(TransactionParameters param) {
    }

    @Override
    public void setNewValue(AbstractTransactionParameters param) {
    }

    @Override
    public void refresh(TransactionParameters param) {
    }

    private boolean checkRoleExists(ProcRole reloadCurrentProcRole) {
        List<CardRole> currentCardRoles = currentCard.getRoles();
        String currentProcRoleCode = reloadCurrentProcRole.getCode();
        for (CardRole cardRole : currentCardRoles) {
            String cardRoleCode = cardRole.getCode();
            if ("10-Initiator".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return false;
            }
            if ("20-Executor".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return false;
            }
            if ("30-Controller".equals(cardRoleCode) && cardRoleCode.equals(currentProcRoleCode)) {
                return false;
            }
        }
        return true;
    }

    private void switchBack() {
        getNavigationManager().navigateBack();
    }

    private class UserHierarchyViewClickEvent implements Button.ClickListener {

        private User currentUser;

        protected UserHierarchyViewClickEvent(User currentUser) {
            this.currentUser = currentUser;
        }


        public void buttonClick(Button.ClickEvent event) {
            switchWithParams();
        }


        private void switchWithParams() {
            // Only the in-memory CardRole is changed here. The caller sees the choice through the
            // object it passed in.
            currentCardRole.setUser(currentUser);
            NativeButton newButton = new NativeButton(currentUser.getName());
            // The caption uses the instance name cut to stringSize, while the NativeButton above
            // is captioned with getName(). Only that NativeButton's width is taken from it.
            currentButton.setCaption(StringUtils.abbreviate(currentUser.getInstanceName(), stringSize));
            currentButton.setWidth(newButton.getWidth());
            // Returns to the previous view in the enclosing NavigationManager once the caller's
            // button has been updated.
            switchBack();
        }

    }

    private class NextViewClickEvent implements Button.ClickListener {

        private static final String CURRENT_PROC_ROLE_PARAM = "currentProcRole";

        /**
         * The payload is keyed by "id", "currentProcRole", FROM_PARAM and CURRENT_BUTTON_PARAM.
         * FROM_PARAM tells observers which view sent it, and the caller's button is included so
         * the next step can update it.
         */
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters transactionParameters = new TransactionParameters();
            transactionParameters.put("id", "SWITCH_NEXT_PARAM_ID");
            transactionParameters.put(CURRENT_PROC_ROLE_PARAM, currentCardRole.getProcRole());
            transactionParameters.put(FROM_PARAM, CHOICE_USER_VIEW_PARAM);
            transactionParameters.put(CURRENT_BUTTON_PARAM, currentButton);
            notifyObservers(transactionParameters);
        }
    }

    /**
     * Takes effect for buttons clicked after the call, because the length is read inside the click
     * handler.
     */
    public void setStringSize(int stringSize) {
        this.stringSize = stringSize;
    }

    public void registerObserver(Observer o) {
        observers.add(o);
    }

    public void removeObserver(Observer o) {
        // Removes only the first occurrence. An observer that is not registered is ignored.
        int i = observers.indexOf(o);
        if (i >= 0) {
            observers.remove(i);
        }
    }

    public void notifyObservers(TransactionParameters transactionParameters) {

        // Observers are called synchronously, one at a time, on the caller's thread, in list
        // order.
        for (int i = 0; i < observers.size(); i++) {
            Observer observer = (Observer) observers.get(i);
            observer.update(transactionParameters);
        }
    }

    /**
     * Looks the key up in the message pack named after this class's package, using the Messages
     * bean obtained through AppBeans.
     */
    private String getMessage(String key) {
        return AppBeans.get(Messages.class).getMessage(getClass().getPackage().getName(), key);
    }
}
