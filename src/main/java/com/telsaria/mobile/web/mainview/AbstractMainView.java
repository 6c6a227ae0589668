/*
 * Hosts the top-level mobile layout, which shows either a login navigation manager or the managers
 * built by a shared ManagerMediator, depending on whether the application reports a connection. On
 * attach it runs initMailMenu and registers itself as a resize listener of its window. Each later
 * resize while connected clears the components, notifies child windows and records the orientation
 * again. The mediator is taken from the Navigation singleton when one is set there, so main views
 * created later share the same managers. A view-model parameter saved through saveLazyTransaction
 * is replayed once the connected UI has been created.
 */
package com.telsaria.mobile.web.mainview;

import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelCode;
import com.telsaria.mobile.web.pattern.mediator.ManagerMediator;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.MainView;
import com.telsaria.mobile.web.ui.MobileMailWindow;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.login.LoginNavigationManager;
import com.telsaria.mobile.web.ui.navigationmanager.AbstractNavigationManager;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Window;

import java.util.Set;

public abstract class AbstractMainView extends HorizontalLayout implements MainView, Window.ResizeListener {
    private static final String TABLET_STYLE = "tablet";
    private static final String PHONE_STYLE = "phone";
    
    public static final String NAVIGATION_MANAGER_PARAM_ID = "NavigationManager";
    protected ManagerMediator managerMediator;
    private LoginNavigationManager loginNavigationManager;
    /**
     * Starts as UNDEFINED; with forced rotation getWindowOrientation flips it, and that UNDEFINED
     * start yields HORIZONTAL first.
     */
    protected WindowOrientation lastOrientation = WindowOrientation.UNDEFINED;
    /**
     * Declared as TransactionParameters but only ever set through saveLazyTransaction with a
     * ViewModelParam, which is why initLazyTransaction can cast it back.
     */
    private TransactionParameters lazyTransaction;

    private boolean forceRotation = false;
    /**
     * Last width seen by widthIsNotChange; it starts at 0.0, so the first call with any nonzero
     * width reports a change.
     */
    private float lastWindowWidth = 0.0f;
    /**
     * Refreshed only by checkIsConnected inside initMailMenu; windowResized reads it to decide
     * whether to rebuild.
     */
    private boolean isConnected = false;

    protected AbstractMainView() {
        setSizeFull();
        // Reusing the mediator already held by Navigation keeps one set of managers across main
        // view instances, and writing it back makes a newly created one visible to later lookups.
        Navigation navigation = Navigation.getInstance();
        ManagerMediator navigationManagerMediator = navigation.getManagerMediator();
        if (navigationManagerMediator != null) {
            managerMediator = navigationManagerMediator;
        } else {
            managerMediator = new ManagerMediator();
        }
        navigation.setManagerMediator(managerMediator);
    }

    /**
     * Toggles the phone and tablet style names so that exactly one of them is set, whatever was
     * set before.
     */
    protected void initViewStyle() {
        if (managerMediator.isSmartphone()) {
            removeStyleName(TABLET_STYLE);
            addStyleName(PHONE_STYLE);
        } else {
            removeStyleName(PHONE_STYLE);
            addStyleName(TABLET_STYLE);
        }
    }

    /**
     * Managers are initialised before the connection check branches, so the mediator is
     * initialised even when the login screen is shown. On the connected path the login manager is
     * removed, the style is chosen and the mediator builds its managers before a saved transaction
     * is replayed and the link handler is set up.
     */
    public void initMailMenu() {
        checkIsConnected();
        initManagers();

        if (isConnected) {
            if (loginNavigationManager != null) removeComponent(loginNavigationManager);
            // Orientation is recorded before setOrientation runs, because getWindowOrientation with
            // forced rotation flips relative to the last value.
            lastOrientation = this.getWindowOrientation();
            initViewStyle();
            managerMediator.create();
            setOrientation(false);
            initLazyTransaction();
            managerMediator.initLinkHandler();
        } else {
            initLogin();
        }
    }

    private void checkIsConnected() {
        isConnected = getAppMobile().isConnected();
    }

    @Override
    public void setOrientation(boolean force) {
        MobileMailWindow mainWindow = (MobileMailWindow) ((AppMobile) getApplication()).getAppWindow();
        notifyChildWindowsResized(mainWindow);
        removeAllComponents();
        lastOrientation = this.getWindowOrientation();
        mainWindow.initRefresher();
        requestRepaintAll();
    }

    /**
     * Child windows receive a null event, so any ResizeListener child window must cope with
     * windowResized(null).
     */
    private void notifyChildWindowsResized(MobileMailWindow mainWindow) {
        Set<Window> childWindows = mainWindow.getChildWindows();
        for (Window window : childWindows) {
            if (window != null && window instanceof Window.ResizeListener) {
                ((Window.ResizeListener) window).windowResized(null);
            }
        }
    }

    private void initManagers() {
        managerMediator.init();
    } 

    private AppMobile getAppMobile() {
        return ((AppMobile) getApplication());
    }

    /**
     * Replaces whatever this layout held with a new login manager; the expand ratio of 1 gives it
     * all of the layout's spare width.
     */
    public void initLogin() {
        removeAllComponents();
        loginNavigationManager = new LoginNavigationManager();
        addComponent(loginNavigationManager);
        setExpandRatio(loginNavigationManager, 1.0f);
        lastOrientation = this.getWindowOrientation();
    }

    /**
     * Without forced rotation, compares the app window's width and height: 1024 by 768 gives
     * HORIZONTAL, while 768 by 1024 and a square 768 by 768 give VERTICAL. With forced rotation
     * the window size is ignored and the result is the opposite of lastOrientation, with any value
     * other than HORIZONTAL giving HORIZONTAL.
     */
    private WindowOrientation getWindowOrientation() {
        if (!forceRotation) {
            float w = getCurrentWindowWidth();
            float h = getCurrentWindowHeight();

            return w > h ? WindowOrientation.HORIZONTAL : WindowOrientation.VERTICAL;
        } else {
            return ((WindowOrientation.HORIZONTAL.equals(lastOrientation)) ? WindowOrientation.VERTICAL : WindowOrientation.HORIZONTAL);

        }
    }

    /**
     * Returns true only when the current width equals the stored one exactly; otherwise it stores
     * the new width and returns false. With widths 800 and then 800, the first call answers false
     * and the second true.
     */
    protected boolean widthIsNotChange() {
        float width = getCurrentWindowWidth();
        if (lastWindowWidth == width) {
            return true;
        } else {
            lastWindowWidth = width;
        }
        return false;
    }

    private float getCurrentWindowHeight() {
        return ((AppMobile) getApplication()).getAppWindow().getHeight();
    }

    protected boolean isSmallScreenDevice() {
        return ((AppMobile) getApplication()).isSmallScreenDevice();
    }

    private float getCurrentWindowWidth() {
        return ((AppMobile) getApplication()).getAppWindow().getWidth();
    }

    protected AbstractNavigationManager getManager(String id) {
        return managerMediator.getNavigationManager(id);
    }

    @Override
    public void switchDefaultView() {
        // Large screens build a DEFAULT view-model parameter for the mediator that also names the
        // entity manager's id under NAVIGATION_MANAGER_PARAM_ID. Small screens let the hierarchy
        // manager switch to its own default view instead.
        if (!isSmallScreenDevice()) {
            ViewModelParam transactionParameters = new ViewModelParam(ViewModelCode.DEFAULT);
            AbstractNavigationManager entityManager = getManager(EntityManager.ENTITY_MANAGER_ID);
            // Передаем в транзакцию DefaultEntityView
            transactionParameters.put(EntityManager.DEFAULT_ENTITY_VIEW_ID, entityManager.getDefaultEntityView());
            transactionParameters.put(NAVIGATION_MANAGER_PARAM_ID, entityManager.getId());
            managerMediator.initView(transactionParameters);
        } else {
            AbstractNavigationManager hierarchyManager = getManager(HierarchyManager.HIERARCHY_MANAGER_ID);
            hierarchyManager.switchToDefaultView();
        }
    }

    /**
     * The manager registered under HIERARCHY_MANAGER_ID must be a HierarchyManager, or the cast
     * fails.
     */
    @Override
    public void refreshHierarchy() {
        ((HierarchyManager) getManager(HierarchyManager.HIERARCHY_MANAGER_ID)).refresh();
    }

    @Override
    public void windowResized(Window.ResizeEvent resizeEvent) {
        // Skipped when detached or on the login screen; setOrientation removes all components, so
        // running it while disconnected would drop the login manager.
        if (getApplication() != null && isConnected) {
            setOrientation(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the entity manager's default view is enabled or disabled; the layout's own enabled
        // state is not changed here.
        AbstractNavigationView currentEntityView = getManager(EntityManager.ENTITY_MANAGER_ID).getDefaultEntityView();
        currentEntityView.setEnabled(enabled);

    }

    @Override
    public void attach() {
        // super.attach comes first because getApplication, which initMailMenu relies on, returns
        // null in Vaadin until the component is attached.
        super.attach();
        initMailMenu();
        // Registration follows initMailMenu, so the first layout is built without a resize event
        // and only later resizes reach windowResized.
        getWindow().addListener(this);
    }

    @Override
    public void saveLazyTransaction(ViewModelParam lazyTransaction) {
        this.lazyTransaction = lazyTransaction;
    }

    @Override
    public void initView(ViewModelParam parameters) {
        managerMediator.initView(parameters);
    }

    private void initLazyTransaction() {
        // The saved parameter is not cleared, so each later connected initMailMenu replays it
        // again.
        if (lazyTransaction != null) managerMediator.initView((ViewModelParam) lazyTransaction);
    }

    /**
     * When true, getWindowOrientation ignores the window size and alternates from the last
     * recorded orientation.
     */
    public void setForceRotation(boolean forceRotation) {
        this.forceRotation = forceRotation;
    }
}
