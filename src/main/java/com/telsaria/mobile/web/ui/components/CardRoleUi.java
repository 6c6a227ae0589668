/*
 * Row that shows a workflow role, the user assigned to it and a remove button in a three-column
 * grid. The constructor adds the label and both buttons in that order, and addComponentToGrid
 * aligns each one by its position: left with a fixed width, centred in the stretching middle
 * column, then right. The setters fill in the role name as escaped bold XHTML, show either the
 * shortened user name or a plus icon, and give the remove button a minus icon. The buttons are
 * returned so the caller can attach listeners.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.security.entity.User;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.terminal.Resource;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeButton;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class CardRoleUi extends HorizontalLayout {
    private static final int THREE_COLUMNS = 3;
    private static final int FIRST_ITEM = 1;
    private static final int SECOND_ITEM = 2;
    private static final int THIRD_ITEM = 3;
    private static final String FROM_BUTTON_PLUS = "from-button plus";
    private static final String LABEL_WIDTH = "110px";
    protected static  final  String  FROM_BUTTON_STYLE_ID  ="from-button";
    protected static final String PLUS_ADD_STYLE  ="plus";
    protected static final String USER_NAME_ADD_STYLE ="user-name";
    protected static final String SEARCH_ADD_STYLE ="search";



    /**
     * Static theme resources shared by every row.
     */
    protected static Resource plusIcon = new ThemeResource("graphics/ico/plus.png");
    protected static Resource minusIcon = new ThemeResource("graphics/ico/minus.png");

    private GridLayout grid;
    private Label roleLabel;
    private NativeButton userButton;
    private NativeButton removeButton;

    public CardRoleUi() {
        roleLabel = new Label();
        userButton = new NativeButton();
        removeButton  = new NativeButton();
        grid = new GridLayout();
        grid.setColumns(THREE_COLUMNS);
        initStyle();
    }

    private void initStyle() {
        setWidth("100%");
        setHeight("40px");
        grid.setSizeFull();
        addComponent(grid);
        // The order matters. Alignment is chosen from the component count after each add, so the
        // label must come first, the user button second and the remove button third.
        addComponentToGrid(roleLabel);
        addComponentToGrid(userButton);
        addComponentToGrid(removeButton);
    }

    /**
     * add component to layout
     * and check of component numbers
     * @param component Component
     */
    public void addComponentToGrid(Component component) {
        // The grid has three columns and no fixed row count, so components fill from left to right
        // and wrap onto a new row.
        grid.addComponent(component);
        int componentCount = grid.getComponentCount();
        // Only counts one to three are aligned, and any later component keeps the default
        // alignment. For example, the constructor's third add gives a count of 3, which selects
        // MIDDLE_RIGHT.
        switch (componentCount) {
            case FIRST_ITEM :
                alignmentFirstComponent(component);
                break;
            case SECOND_ITEM :
                alignmentSecondComponent(component);
                break;
            case THIRD_ITEM :
                grid.setComponentAlignment(component, Alignment.MIDDLE_RIGHT);
                break;
        }
    }
    private void alignmentSecondComponent(Component component) {
        grid.setComponentAlignment(component, Alignment.MIDDLE_CENTER);
        // Column 1 takes all the spare width, so the middle cell stretches while the first and
        // last cells keep the width of their content.
        grid.setColumnExpandRatio(1,1.0f);
    }

    private void alignmentFirstComponent(Component component) {
        component.setWidth(LABEL_WIDTH);
        grid.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
    }

    public void setRoleLabel(ProcRole role) {
        String roleName = role != null ? role.getName() : null;
        // The label renders XHTML, so the name is HTML-escaped before it is wrapped in bold tags.
        // A null role or name becomes an empty string through defaultString.
        roleLabel.setValue("<b>"+ StringEscapeUtils.escapeHtml(StringUtils.defaultString(roleName)) +" </b> ");
        roleLabel.setContentMode(Label.CONTENT_XHTML);
        roleLabel.setSizeUndefined();
        roleLabel.setWidth(LABEL_WIDTH);
    }

    public NativeButton setUserButton(User user) {
        String userName = user != null ? user.getInstanceName() : null;
        userButton.addStyleName(FROM_BUTTON_STYLE_ID);
        if (userName != null) {
            // abbreviate keeps at most 33 characters, counting the ellipsis. A 40-character name
            // becomes its first 30 characters plus "...".
            userName = StringUtils.abbreviate(userName, 33);
            userButton.setCaption(userName);
            userButton.setWidth("90%");
            userButton.setIcon(null);
            // Dropping the plus style means this setter can turn a row that showed an empty slot
            // into one that shows a name.
            userButton.removeStyleName(PLUS_ADD_STYLE);
            userButton.addStyleName(USER_NAME_ADD_STYLE);
        } else {
            // With no user, the button shows the plus icon and gets a debug id so it can be
            // located.
            userButton.setIcon(plusIcon);
            userButton.addStyleName(PLUS_ADD_STYLE);
            userButton.setDebugId("addExecutor");
        }
        return userButton;
    }

    public NativeButton setRemoveButton() {
        // Only styles the button; the caller attaches the click listener to the returned instance.
        removeButton.addStyleName(FROM_BUTTON_STYLE_ID);
        removeButton.addStyleName(SEARCH_ADD_STYLE);
        removeButton.setIcon(minusIcon);
        return removeButton;
    }
}
