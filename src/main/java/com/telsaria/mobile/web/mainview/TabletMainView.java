/*
 * Lays out the tablet main screen for the current orientation. setOrientation rebuilds the layout
 * in one of three ways. Small-screen devices get only the hierarchy manager. A missing current
 * entity view sends the user to login. Otherwise the entity manager is shown either beside the
 * hierarchy manager (horizontal) or alone, with a button to reach the hierarchy. In test mode a
 * narrow toolbar with a rotate button is added, and its click forces a relayout through
 * initForceRotation.
 */
package com.telsaria.mobile.web.mainview;

import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.components.Toolbar;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.vaadin.ui.Button;

public class TabletMainView extends AbstractMainView {

    private static final String ROTATE_ADD_STYLE = "rotate";

    private static final String TEST_OPTION_SELECTED_STYLE = "test-option-selected";

    private static final String ON_VERTICAL_BAR_STYLE = "on-vertical-bar";

    private static final String FULL_SIZE = "100%";

    private static final String TOOLBAR_WIDTH = "40px";

    /**
     * Read once when the view is constructed, so a later change to the configured test mode does
     * not affect this instance.
     */
    boolean isTestMode = MobileAppConfigHelper.isTestMode();

    public TabletMainView() {
        initViewStyle();
    }

    @Override
    public void setOrientation(boolean force){
        // Skips the relayout when the width is unchanged, unless the caller forces it as the
        // rotate button does.
        if(widthIsNotChange() && !force) return;

        super.setOrientation(force);

        if (isTestMode) {
            initTestActions();
        }

        // On small screens the hierarchy manager fills the remaining space and the entity manager
        // is not added at all.
        if (isSmallScreenDevice()) {
            AbstractNavigationManager manager = getHierarchyManagerById();
            addComponent(manager);
            setExpandRatio(manager, 1);
            return;
        }

        EntityManager entityManager = (EntityManager) getManager("EntityManager");

        AbstractNavigationView currentEntityView = entityManager.getCurrentEntityView();

        if (currentEntityView == null){
            initLogin();
            return;
        }

        // In horizontal orientation the hierarchy manager is first detached from its hosting
        // window and then placed before the entity manager, so the hierarchy button is hidden and
        // the entity view's navigation layout becomes its left component.
        if (WindowOrientation.HORIZONTAL.equals(lastOrientation)) {

            managerMediator.removeHierarchyView();
            addComponent(getHierarchyManagerById());
            addComponent(entityManager);
            setExpandRatio(entityManager, 1);
            currentEntityView.setLeftComponent(currentEntityView.getNavigationLayout());
            entityManager.setVisibleHierarchyButton(false);

        } else {

            addComponent(entityManager);
            setExpandRatio(entityManager, 1);
            entityManager.setVisibleHierarchyButton(true);
        }

    }

    private void initTestActions() {
        Toolbar rightTabsGroup = new Toolbar();
        rightTabsGroup.setWidth(TOOLBAR_WIDTH);
        rightTabsGroup.setHeight(FULL_SIZE);
        rightTabsGroup.addStyleName(TEST_OPTION_SELECTED_STYLE);

        initRotateButton(rightTabsGroup);

        addComponent(rightTabsGroup);
    }

    private void initRotateButton(Toolbar rightTabsGroup) {
        Button rotateButton = new Button();
        rotateButton.addStyleName(ON_VERTICAL_BAR_STYLE);
        rotateButton.addStyleName(ROTATE_ADD_STYLE);
        rotateButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                initForceRotation();
            }
        });
        rightTabsGroup.addComponent(rotateButton);
    }

    private void initForceRotation() {
        // The force flag is set only around the forced setOrientation call and reset right after,
        // so it stays set just for this one relayout.
        setForceRotation(true);
        setOrientation(true);
        setForceRotation(false);
    }

    private AbstractNavigationManager getHierarchyManagerById() {
        return getManager("HierarchyManager");
    }

}
