/*
 * Touch view that shows one full-width pill button per process role, all inside a single vertical
 * group. The controller calls init to register its listener, then add for each role; tapping a
 * button reports that role to the listener.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.workflow.core.entity.ProcRole;
import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;

public class ProcRoleLookupUiImpl extends NavigationView implements ProcRoleLookupUi {
    private ProcRoleLookupUi.Listener listener;

    private static final String PILL_BUTTON_STYLE = Styles.getPillButtonStyle();
    private static final String ROLE_CAPTION = "Role";

    /**
     * Holds only the vertical group, which in turn gets one horizontal row per added role.
     */
    private CssLayout layout = new CssLayout();
    private VerticalComponentGroup verticalCompGroup = new VerticalComponentGroup();

    public ProcRoleLookupUiImpl() {
        generateUI();
    }

    protected void generateUI() {
        setSizeFull();
        setContent(layout);
        layout.addComponent(verticalCompGroup);
    }

    /**
     * Initialize UI
     * @param listener Implementation of a listener to procRole selection
     */
    @Override
    public void init(ProcRoleLookupUi.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void add(final ProcRole procRole) {
        // Rows appear in call order, so the order of the caller's query, by name in
        // ProcRoleLookup, is kept.
        String currentRoleName = procRole.getName();
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setWidth("100%");
        horizontalLayout.setSpacing(false);

        NavigationButton btn = new NavigationButton(currentRoleName);
        btn.setDebugId(procRole.getCode());
        btn.setWidth("100%");
        btn.addStyleName(PILL_BUTTON_STYLE);
        horizontalLayout.addComponent(btn);
        verticalCompGroup.addComponent(horizontalLayout);

        // The listener field is read at click time, so init has to be called before the first tap,
        // though not before add.
        btn.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.onProcRoleSelect(procRole);
            }
        });

    }

    @Override
    public void setRolesLayoutVisible(boolean visible) {
        // Hiding the group hides every added row at once.
        verticalCompGroup.setVisible(visible);
    }
}
