/*
 * Manages the entity views shown next to the folder hierarchy on larger screens; on a smartphone,
 * initManager, initHierarchyButton and setVisibleHierarchyButton return at once. Initialisation
 * unwinds any navigation history, builds the START view model and makes its view the default,
 * which is shown only if no view is current yet. Every view that is switched to gets a fresh
 * button in its navigation layout. Clicking such a button opens the hierarchy manager, taken from
 * the mediator, inside a new popover.
 */
package com.telsaria.mobile.web.mainview;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelCode;
import com.telsaria.mobile.web.pattern.mediator.Mediator;
import com.telsaria.mobile.web.service.MobileService;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Window;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityManager extends AbstractNavigationManager implements Button.ClickListener {

    public static final String DEFAULT_ENTITY_VIEW_ID = "DefaultEntityView";
    public static final String ENTITY_MANAGER_ID = "EntityManager";
    private static final int ONE_ELEMENT = 1;
    private static final int TWO_ELEMENT = 2;
    private static final int ZERO_ELEMENT = 0;
    private static final String FOLDERS_SHOW_ADD_STYLE = "folders-show";
    private static Log log = LogFactory.getLog(EntityManager.class);
    private static final String ON_BAR_BUTTON_STYLE = "on-bar";
    protected Button showHierarchyButton;
    /**
     * Visibility given to each newly created hierarchy button; only setVisibleHierarchyButton
     * changes it.
     */
    private boolean visibleHierarchyManager = false;
    private MobileService mobileService;

    public EntityManager(Mediator managerMediator) {
        super(managerMediator);
    }

    @Override
    public void switchScreen(String viewName, AbstractNavigationView newView) {
        AbstractNavigationView view;
        if (newView != null) {
            view = newView;
        } else {
            view = getDefaultNavigationView();
        }
        currentNavigationView = view;
        this.setWidth("100%");
        this.setHeight("100%");
        initHierarchyButton(view);
        initNavigateTo(view);
    }

    private void initNavigateTo(AbstractNavigationView view) {
        super.navigateTo(view);
    }

    @Override
    public void initManager() {
        if (managerMediator.isSmartphone()) {
            return;
        }
        
        // Navigates back until no previous component remains, so the START view is installed on an
        // empty history.
        while (this.getPreviousComponent() != null) {
            navigateBack();
        }

        // Looked up once by bean name and kept in the field; later initManager calls reuse the
        // same instance.
        if (mobileService == null)
            mobileService = (MobileService) AppBeans.get("mobile_MobileService");

        AbstractViewModel startViewModel = managerMediator.initViewModel(new ViewModelParam(ViewModelCode.START));
        startViewModel.initView();
        AbstractNavigationView defaultEntityView = startViewModel.getCurrentView();
        initHierarchyButton(defaultEntityView);

        setDefaultNavigationView(defaultEntityView);

        // On a repeated initManager an existing current view stays on screen, and only the default
        // view is replaced.
        AbstractNavigationView currentEntityView = getCurrentEntityView();
        if (currentEntityView == null) {
            switchScreen(DEFAULT_ENTITY_VIEW_ID, defaultEntityView);
        }
    }

    /**
     * Creates a new button on every call, and the navigation layout's component count decides
     * where it goes. With one component the button goes in front of it. With two or more, the
     * first component is replaced only if it is a Button. With none, a warning is logged. Example:
     * a layout holding just a title gets the button in front, so the next call on the same view
     * sees two components and swaps the old hierarchy button for the new one.
     */
    public void initHierarchyButton(AbstractNavigationView currentEntityView) {
        if (managerMediator.isSmartphone()) {
            return;
        }

        showHierarchyButton = new Button();
        showHierarchyButton.setVisible(visibleHierarchyManager);
        showHierarchyButton.addListener(this);
        showHierarchyButton.addStyleName(ON_BAR_BUTTON_STYLE);
        showHierarchyButton.addStyleName(FOLDERS_SHOW_ADD_STYLE);
        HorizontalLayout navigationLayout = currentEntityView.getNavigationLayout();
        int componentCount = navigationLayout.getComponentCount();
        int countSwitch = getCountCase(componentCount);

        switch (countSwitch) {
            case ONE_ELEMENT:
                navigationLayout.addComponentAsFirst(showHierarchyButton);
                break;
            case TWO_ELEMENT:
                insertButton(navigationLayout);
                break;
            default:
                log.warn("hierarchyManager cant add or replace 'showHierarchyButton'");
                break;
        }

    }

    private void insertButton(HorizontalLayout navigationLayout) {
        Component component = navigationLayout.getComponent(0);
        if (component != null && component instanceof Button) {
            navigationLayout.replaceComponent(component, showHierarchyButton);
        }
    }

    /**
     * Collapses the component count into three cases: 1 gives ONE_ELEMENT, 2 or more give
     * TWO_ELEMENT, and 0 or less gives ZERO_ELEMENT.
     */
    private int getCountCase(int componentCount) {
        if (componentCount == ONE_ELEMENT) return ONE_ELEMENT;
        if (componentCount > ONE_ELEMENT) return TWO_ELEMENT;
        return ZERO_ELEMENT;
    }

    private AbstractNavigationManager getHierarchyManager() {
        return managerMediator.getNavigationManager(HierarchyManager.HIERARCHY_MANAGER_ID);
    }

    /**
     * Rebuilds the button on the current view with the new visibility, so currentNavigationView
     * must already be set; on a smartphone nothing changes.
     */
    public void setVisibleHierarchyButton(boolean visible) {
        if (managerMediator.isSmartphone()) {
            return;
        }

        visibleHierarchyManager = visible;
        initHierarchyButton(currentNavigationView);
        showHierarchyButton.setVisible(visible);
    }

    @Override
    public AbstractNavigationView getDefaultEntityView() {
        return getDefaultNavigationView();
    }

    public AbstractNavigationView getCurrentEntityView() {
        return currentNavigationView;
    }

    @Override
    public void buttonClick(Button.ClickEvent clickEvent) {
        // Each view keeps the button made for it, so the button of an earlier view opens it too.
        if (clickEvent.getButton().getStyleName().contains(FOLDERS_SHOW_ADD_STYLE)) {
            final Popover popover = new Popover();
            final AbstractNavigationManager hierarchyManager = getHierarchyManager();
            // A component has only one parent in Vaadin, so the hierarchy manager is first emptied
            // out of a popover that still holds it before it becomes this popover's content.
            Component parentComponent = hierarchyManager.getParent();
            if (parentComponent != null && parentComponent instanceof Popover) {
                ((Popover) parentComponent).setContent(null);
            }
            popover.setContent(hierarchyManager);
            popover.setClosable(true);
            popover.showRelativeTo(clickEvent.getButton());
            popover.setHeight("90%");
            // Closing the popover re-enables this manager.
            popover.addListener(new Window.CloseListener() {
                @Override
                public void windowClose(Window.CloseEvent e) {
                    EntityManager.this.setEnabled(true);
                }
            });
        }

    }

    @Override
    public String getId() {
        return ENTITY_MANAGER_ID;
    }
}
