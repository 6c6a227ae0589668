/*
 * Lists, one page at a time, the users offered for one process role on a card, and reports the
 * user picked to its observers. initView reads the card, role, page, users and optional filter
 * from its parameters, then builds one button per user who does not already hold that role on the
 * card. The next and prev buttons change currentPage and ask observers for another page; refresh
 * then rebuilds the buttons, the prev button and the caption. Picking a user sends it with the
 * role, and MobileRoleRulesService decides whether the list stays enabled and whether the view
 * switches back.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.repository.PagedAbstractRepository;
import com.telsaria.mobile.web.service.MobileRoleRulesService;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.filter.FilterView;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class UsersFromRoleView extends AbstractNavigationView implements Button.ClickListener {
    private static final String BACK_MSG = "back";
    private static final String NEXT_MSG = "Next";
    private static final String USERS_CAPTION = "Users";
    private static final String FULL_WIDTH = "100%";
    private static final String FULL_HEIGHT = "100%";
    private static final int MAX_USER_NAME_LENGTH = 50;
    private static final String ADD_ON_ROLE = "addOnRole";
    private static final String USER = "user";
    private static final int ONE_PAGE = 1;
    private static final String PREV_MSG = "prev";


    /**
     * hasNext and currentPage are overwritten from parameters; currentPage keeps its last value
     * when no page is passed.
     */
    private Boolean hasNext = false;
    private Integer currentPage = 1;
    private static final int FIRST_PAGE  = 1;

    private ProcRole currentProcRole;

    private VerticalComponentGroup verticalComponentGroup;

    private CssLayout layout;

    private Button okButton;

    private Button nextButton;

    private Card currentCard;

    /**
     * When true, a user click always sends the selection; when false, both the group's enabled
     * state and each selection depend on the role rules check.
     */
    private Boolean enableVerticalComponentGroup;

    private MobileRoleRulesService mobileRoleRulesService;

    private NavigationBar toolbar;


    {
        verticalComponentGroup = new VerticalComponentGroup();
        layout = new CssLayout();
        toolbar = new NavigationBar();


    }


    @Override
    public void initView(TransactionParameters param) {
        // "enable" and "hasNext" must be present, because both are unboxed below without a null
        // check.
        currentCard = (Card) param.get("currentCard");
        currentProcRole = (ProcRole) param.get("reloadCurrentProcRole");
        enableVerticalComponentGroup = (Boolean) param.get("enable");
        hasNext = (Boolean) param.get("hasNext");

        // Despite the field name, this button has the "back" caption and leads to switchBack.
        okButton = new Button(getMessage(BACK_MSG), this);
        okButton.addStyleName("forward");
        setRightComponent(okButton);

        setToolbar(toolbar);

        // The page must be known before initLeftComponent and initCaption, which both read it.
        setCurrentPage(param);

        initRightComponent();

        initLeftComponent();

        mobileRoleRulesService = AppBeans.get("mobile_MobileRoleRulesService");
        setWidth(FULL_WIDTH);
        setHeight(FULL_HEIGHT);
        setContent(layout);


        // The container is stored before initFilter and initUsers run: initFilter receives it and
        // initUsers reads it back through getBeanItemContainer.
        BeanItemContainer<User> dataSource = initBeanItemContainer(param);

        initFilter(param, dataSource);

        initUsers();

        // The role rules check decides whether the user buttons are enabled only when the
        // parameters turn free selection off.
        if (!enableVerticalComponentGroup) {
            verticalComponentGroupEnabled(checkRoleExists(currentProcRole));
        }
        initCaption();


    }

    /**
     * The caption shows this page's range. With a MAX_RESULT of 20, page 3 holding 7 users gives
     * minResult 40 and maxResult 47, shown as "(40...47)". The end comes from the container's
     * size, so a short last page shows its real end.
     */
    private void initCaption() {
        int minResult =  (currentPage-1) * PagedAbstractRepository.MAX_RESULT;
        int size = getBeanItemContainer().size();
        Integer maxResult =  minResult + size;
        StringBuilder captionBuilder = new StringBuilder();
        captionBuilder.append(getMessage(USERS_CAPTION)).append(" (").append(minResult).append("...").append(maxResult).append(")");

        setCaption(captionBuilder.toString());
    }

    /**
     * Each call makes a new Next button and puts it in the toolbar's right slot.
     */
    private void initRightComponent() {
        if(hasNext){
            nextButton = new Button(getMessage(NEXT_MSG), new NextViewClickEvent());
            toolbar.setRightComponent(nextButton);
        }
    }

    /**
     * From page 2 on, a new prev button goes into the left slot; on page 1 any existing left
     * button is hidden, not removed.
     */
    private void initLeftComponent() {
        if(FIRST_PAGE < currentPage ) {
            Button prevButton = new Button(getMessage(PREV_MSG));

            prevButton.addListener(new Button.ClickListener() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    TransactionParameters transactionParameters = new TransactionParameters();
                    transactionParameters.setId("SWITCH_NEXT_PARAM_ID");
                    // Next and prev send the same id; only the CURRENT_PAGE value, here one less,
                    // tells the receiver which page to load. currentPage changes before the new
                    // page arrives.
                    currentPage--;

                    transactionParameters.put("CURRENT_PAGE", currentPage);
                    notifyObservers(transactionParameters);
                }});
            toolbar.setLeftComponent(prevButton);
        }else {
            Component leftComponent = toolbar.getLeftComponent();
            if(leftComponent != null){
                leftComponent.setVisible(false);
            }
        }
    }

    private BeanItemContainer<User> initBeanItemContainer(TransactionParameters param) {
        Collection<User> users = (Collection<User>) param.get("CollectionUser");
        BeanItemContainer<User> dataSource = new BeanItemContainer<>(User.class, users);

        setBeanItemContainer(dataSource);
        return dataSource;
    }

    private void initFilter(TransactionParameters param, BeanItemContainer<User> dataSource) {
        Object filterView = param.get("filterView");
        if (filterView != null) {
            ((FilterView) filterView).setBeanItemContainer(dataSource);
            ((FilterView) filterView).setChainView(this);
            layout.addComponent((FilterView) filterView);
        }
    }

    /**
     * Keeps the current page when the parameters carry none, so a refresh without a page stays on
     * it.
     */
    private void setCurrentPage(TransactionParameters param) {
        Integer currentPageObject = (Integer) param.get("CURRENT_PAGE");
        if (currentPageObject != null) {
            currentPage = currentPageObject;
        }
    }

    @Override
    public void refresh(TransactionParameters param) {

        // refresh reads the flag under "HAS_NEXT_PARAM_ID", not the "hasNext" key that initView
        // uses, and it must be present.
        hasNext   = (Boolean) param.get("HAS_NEXT_PARAM_ID");
        setCurrentPage(param);

        if(hasNext){
            initRightComponent();
        }else{
            // With no next page the existing Next button is hidden; a later page that has one gets
            // a new button.
            Component rightComponent = toolbar.getRightComponent();
            if(rightComponent != null){
                rightComponent.setVisible(false);
            }
        }

        refresh();

    }

    @Override
    public void refresh() {

        // Clears only the user buttons; initUsers adds the group to the layout again.
        verticalComponentGroup.removeAllComponents();

        initUsers();
        initLeftComponent();
        initCaption();
    }

    /**
     * Skips users with a null display name and users the card already has in a role with the
     * current role's code. If the card has no role list, every named user is listed. Each listed
     * button starts enabled.
     */
    private void initUsers() {
        BeanItemContainer<User> dataSource = (BeanItemContainer<User>) getBeanItemContainer();
        List<CardRole> currentCardRoles = currentCard.getRoles();

        for (Object objectId : dataSource.getItemIds()) {
            BeanItem<User> item = dataSource.getItem(objectId);
            User currentUser = item.getBean();
            String currentUserName = currentUser.getInstanceName();

            if (currentUserName != null) {
                if (currentCardRoles != null) {
                    boolean alreadyInRole = false;
                    Iterator<CardRole> cardRoleIterator = currentCardRoles.iterator();
                    CardRole nextCardRole = null;
                    // Stops at the first matching card role.
                    while (cardRoleIterator.hasNext() && !alreadyInRole) {
                        nextCardRole = cardRoleIterator.next();
                        alreadyInRole = isUserInRole(currentUser, nextCardRole);
                    }
                    if (alreadyInRole) {
                        continue;
                    }
                    addUserButton(currentUser, currentUserName, true);
                } else {
                    addUserButton(currentUser, currentUserName, true);
                }
            }
        }

        layout.addComponent(verticalComponentGroup);
    }

    /**
     * Compares the card role's code with the process role's code, rather than the process role
     * itself, and also checks user equality; a role with no user never matches.
     */
    private boolean isUserInRole(User currentUser, CardRole cardRole) {
        if(cardRole.getUser() == null){
            return  false;
        }
        return cardRole.getCode().equals(currentProcRole.getCode()) && cardRole.getUser().equals(currentUser);
    }

    private void addUserButton(User currentUser, String currentUserName, boolean enable) {
        // Names longer than 50 characters are cut to their first 47 characters plus "...".
        String abbreviateCurrentUserName = StringUtils.abbreviate(currentUserName, MAX_USER_NAME_LENGTH);
        final Button btn = new Button(abbreviateCurrentUserName);
        // Two listeners are attached: this view marks the button as used and shows a notice, and
        // UserHierarchyViewClickEvent reports the chosen user.
        btn.addListener(this);
        btn.addListener(new UserHierarchyViewClickEvent(currentUser));
        btn.addStyleName("link");
        btn.setEnabled(enable);
        btn.setWidth(FULL_WIDTH);

        verticalComponentGroup.addComponent(btn);
    }

    private boolean checkRoleExists(ProcRole reloadCurrentProcRole) {
        return mobileRoleRulesService.checkRoleRules(currentCard, reloadCurrentProcRole);
    }

    @Override
    public void buttonClick(Button.ClickEvent event) {
        Button button = event.getButton();
        if (button == okButton) {
            switchBack();
        } else {
            // The clicked user button is disabled and styled as read-only so it cannot be clicked
            // again; the whole group then follows the role rules check.
            button.setEnabled(false);
            button.setReadOnly(true);
            button.addStyleName("v-disabled");
            button.addStyleName("v-readonly");
            boolean enable = checkRoleExists(currentProcRole);
            verticalComponentGroupEnabled(enable);

            String buttonCaption = button.getCaption();

            // The notice is built from two message keys around the button caption, which may be
            // the abbreviated name.
            getContent().getWindow().showNotification(getMessage(USER) + " " + buttonCaption + " " + getMessage(ADD_ON_ROLE));
        }
    }
    private void switchBack() {
        TransactionParameters transactionParameters = new TransactionParameters();
        transactionParameters.setId("switchBackViewModel");
        notifyObservers(transactionParameters);
    }



    /**
     * Enables or disables all user buttons together.
     */
    public void verticalComponentGroupEnabled(boolean enable) {
        verticalComponentGroup.setEnabled(enable);
    }

    private class NextViewClickEvent implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters transactionParameters = new TransactionParameters();
            transactionParameters.setId("SWITCH_NEXT_PARAM_ID");
            // The page moves forward before observers are notified, so CURRENT_PAGE carries the
            // page now wanted.
            currentPage++;
            transactionParameters.put("CURRENT_PAGE", currentPage);
            notifyObservers(transactionParameters);
        }
    }

    private class UserHierarchyViewClickEvent implements Button.ClickListener {
        private User currentUser;

        protected UserHierarchyViewClickEvent(User currentUser) {
            this.currentUser = currentUser;
        }
        @Override
        public void buttonClick(Button.ClickEvent event) {
            // With free selection every click reports the user; otherwise a click is dropped when
            // the role rules check fails.
            if(enableVerticalComponentGroup){
                switchWithParams();
            }else {
                boolean enable = checkRoleExists(currentProcRole);
                if (!enable) {
                    return;
                }
                switchWithParams();
            }
        }

        private void switchWithParams() {
            TransactionParameters transactionParameters = new TransactionParameters();
            transactionParameters.setId("User");
            transactionParameters.put("currentUser", currentUser);
            transactionParameters.put("currentProcRole", currentProcRole);

            // A "goBack" key in the parameters getParam returns, as set by UserCollectionView's
            // ChangeRoleListener, changes the message id to "goBack".
            boolean isEnableGo = getParam().containsKey("goBack");
            if (isEnableGo) {
                transactionParameters.setId("goBack");
            }

            notifyObservers(transactionParameters);
            // After reporting, the view switches back when the rules check fails or in the goBack
            // flow, so observers then get a second message, "switchBackViewModel".
            boolean enable = checkRoleExists(currentProcRole);
            if (!enable || isEnableGo) {
                switchBack();
            }
        }

    }
}
