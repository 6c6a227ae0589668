/*
 * Offers the process roles of a card that are not yet filled, as navigation buttons, and sends the
 * chosen ProcRole to observers. initView reads "procRoleCollection" and "currentTask" from the
 * parameters. The card's process code selects a list of role codes, and the card's roles whose
 * codes are in that list count as taken. Each ProcRole with a non-null name and a code that is not
 * taken gets a button. getRoleByCode searches the same collection, so it works only after initView
 * has run.
 */
package com.telsaria.mobile.web.ui.taskprocess;

import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoicerRoleView extends AbstractNavigationView {

    private static final String PILL_BUTTON_STYLE = Styles.getPillButtonStyle();
    private static final String ROLE_CAPTION = "Role";
    private static final String FULL_WIDTH = "100%";
    private static final String FULL_HEIGHT = "100%";

    /**
     * Task roles are matched by code strings, endorsement roles by plain names. Both are compared
     * against CardRole.getCode().
     */
    private static final List<String> taskRoleName = Arrays.asList("30-Controller", "10-Initiator", "20-Executor");
    private static final List<String> endorsementRoleName = Arrays.asList("Initiator", "Approver");

    /**
     * Keyed by the process code. The double-brace initializer creates an anonymous HashMap
     * subclass that is filled once, when the class loads.
     */
    private static final Map<String, List<String>> processRoleNameMap = new HashMap<String, List<String>>() {{
        put("TaskManagement", taskRoleName);
        put("Endorsement", endorsementRoleName);
    }};

    private CssLayout layout = new CssLayout();
    private VerticalComponentGroup verticalCompGroup = new VerticalComponentGroup();

    private Collection<ProcRole> procRoleCollection;


    @Override
    public void initView(TransactionParameters param) {
        setCaption(getMessage(ROLE_CAPTION));
        setWidth(FULL_WIDTH);
        setHeight(FULL_HEIGHT);
        setContent(layout);

        // Unchecked cast: the parameters must hold a Collection of ProcRole under this key.
        procRoleCollection = (Collection<ProcRole>) param.get("procRoleCollection");
        BeanItemContainer<ProcRole> dataSource = new BeanItemContainer<>(ProcRole.class, procRoleCollection);

        Card currentCard = (Card) param.get("currentTask");
        List<String> currentRoleNameList = initCurrentRoleNameList(currentCard);

        initRoles(dataSource, currentRoleNameList);
    }

    private List<String> initCurrentRoleNameList(Card currentCard) {
        String processCode = currentCard.getProc().getCode();
        // The process code must be "TaskManagement" or "Endorsement". For any other code this is
        // null, and the contains call below throws NullPointerException.
        List<String> roleNameList = processRoleNameMap.get(processCode);

        List<CardRole> roles = currentCard.getRoles();
        List<String> currentRoleNameList = new ArrayList<>();

        // Example: a TaskManagement card with roles 10-Initiator and 20-Executor yields
        // [10-Initiator, 20-Executor]. Codes not in the process list, or null codes, are dropped.
        for (CardRole currentCardRole : roles) {
            String currentCardRoleCode = currentCardRole.getCode();
            boolean isContains = roleNameList.contains(currentCardRoleCode);
            if (isContains) {
                currentRoleNameList.add(currentCardRoleCode);
            }
        }
        return currentRoleNameList;
    }

    /**
     * Returns the first ProcRole whose code equals the argument. It returns null for a null code
     * or when nothing matches.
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

    private void initRoles(BeanItemContainer<ProcRole> dataSource, List<String> currentRoleNameList) {

        for (Object objectId : dataSource.getItemIds()) {
            BeanItem item = dataSource.getItem(objectId);
            ProcRole currentProcRole = (ProcRole) item.getBean();
            String currentRoleName = currentProcRole.getName();
            String currentRoleCode = currentProcRole.getCode();
            // Roles without a name are hidden. Continuing the example, only 30-Controller gets a
            // button.
            if (currentRoleName != null && !currentRoleNameList.contains(currentRoleCode)) {
                // Each button sits in its own full-width layout with no spacing, so it fills the
                // row of the group.
                HorizontalLayout horizontalLayout = new HorizontalLayout();
                horizontalLayout.setWidth(FULL_WIDTH);
                horizontalLayout.setSpacing(false);
                NavigationButton navigationRoleButton = new NavigationButton(currentRoleName);
                navigationRoleButton.addListener(new RoleHierarchyViewClickEvent(currentProcRole));
                navigationRoleButton.setWidth(FULL_WIDTH);
                navigationRoleButton.addStyleName(PILL_BUTTON_STYLE);
                horizontalLayout.addComponent(navigationRoleButton);
                verticalCompGroup.addComponent(horizontalLayout);
            }
        }
        // The group is added after the loop, even when no role qualifies, so the view then shows
        // an empty group.
        layout.addComponent(verticalCompGroup);
    }

    private class RoleHierarchyViewClickEvent implements Button.ClickListener {

        private ProcRole currentProcRole;

        protected RoleHierarchyViewClickEvent(ProcRole currentProcRole) {
            this.currentProcRole = currentProcRole;
        }


        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters transactionParameters = new TransactionParameters();
            // The id "ProcRole" tells observers that this payload holds the chosen role under
            // "currentProcRole".
            transactionParameters.setId("ProcRole");
            transactionParameters.put("currentProcRole", currentProcRole);
            notifyObservers(transactionParameters);
        }

    }
}
