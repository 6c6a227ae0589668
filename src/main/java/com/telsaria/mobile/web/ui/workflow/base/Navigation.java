/*
 * Opens mobile screens by reflection and keeps one navigator per thread. A screen id resolves
 * through WindowConfig to a screen class. A matching UI class with a UiImpl suffix is built first,
 * then the screen is built around it, given its parameters (and a lookup listener), and only then
 * shown. Vaadin windows become subwindows of the application window. Navigation views go onto the
 * navigation manager kept from the latest modal window.
 */
package com.telsaria.mobile.web.ui.workflow.base;

import com.telsaria.bali.util.ReflectionHelper;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.gui.config.WindowConfig;
import com.telsaria.cuba.gui.config.WindowInfo;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.mainview.DialogView;
import com.telsaria.mobile.web.pattern.mediator.ManagerMediator;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class Navigation {

    private WindowConfig windowConfig = AppBeans.get(WindowConfig.class);

    /**
     * Each constructor call stores the new instance here, so getInstance returns whichever
     * navigator was created or set last on the calling thread, or null if none was or after
     * clearNavigationManager.
     */
    protected static ThreadLocal<Navigation> navigation = new ThreadLocal<Navigation>();
    /**
     * Null while no modal window is open, which makes navigateBack and navigation views do
     * nothing.
     */
    private NavigationManager modalWindowManager;
    protected ManagerMediator managerMediator;


    public Navigation() {
        navigation.set(this);
    }

    /**
     * Swaps the calling thread's current navigator and leaves this instance's own state alone.
     */
    public void setNavigationManager(Navigation navigationManager) {
        navigation.set(navigationManager);
    }

    public void clearNavigationManager(){
        navigation.set(null);
        navigation.remove();
    }

    public static Navigation getInstance(){
        return navigation.get();
    }

    /**
     * Like openWindow, but the screen must implement Lookup; the listener is set before init, so
     * the screen already holds it while initialising.
     */
    public Object openLookup(String screenId, Map<String, Object> params, Lookup.Listener lookupListener) {
        WindowInfo windowInfo = windowConfig.getWindowInfo(screenId);
        Object windowUi = createWindowUi(windowInfo);
        Lookup window = (Lookup) createWindow(windowInfo, windowUi);
        window.setLookupListener(lookupListener);
        window.init(params);
        showWindowUi(windowUi);
        return window;
    }

    public Object openWindow(String screenId, Map<String, Object> params) {
        WindowInfo windowInfo = windowConfig.getWindowInfo(screenId);
        Object windowUi = createWindowUi(windowInfo);
        Window window = (Window) createWindow(windowInfo, windowUi);
        window.init(params);
        showWindowUi(windowUi);
        return window;
    }

    public void showOptionDialog(String caption, String message, int type, DialogView.ActionHandler ... actionHandlers){
        DialogView dialogView = new DialogView(caption, message, type, actionHandlers);
        AppMobile.get().getAppWindow().addWindow(dialogView);
    }

    public void navigateBack() {
        if (modalWindowManager != null)
            modalWindowManager.navigateBack();
    }

    /**
     * Only Vaadin windows and navigation views are handled; any other UI object is built but never
     * displayed.
     */
    protected void showWindowUi(Object window) {
        if (window instanceof com.vaadin.ui.Window) {
            if (window instanceof ModalWindowUi) {
                modalWindowManager = ((ModalWindowUi)window).getNavigationManager();
                ((com.vaadin.ui.Window)window).addListener(new com.vaadin.ui.Window.CloseListener(){
                    public void windowClose(com.vaadin.ui.Window.CloseEvent e) {
                        // Clearing on close keeps later navigation views from being pushed into a
                        // closed window.
                        modalWindowManager = null;
                    }
                });
            }
            AppMobile.get().getAppWindow().addWindow((com.vaadin.ui.Window) window);
        } else if (window instanceof NavigationView){
            if (modalWindowManager != null)
                modalWindowManager.navigateTo((NavigationView) window);
        }
    }

    private Object createWindowUi(WindowInfo windowInfo) {
        Class screenClass = windowInfo.getScreenClass();
        // Example: screen class x.Foo gives UI class name x.FooUiImpl.
        Class windowUiClass = ReflectionHelper.getClass(screenClass.getName() + "Ui" + "Impl");
        // With a null param, instantiateObject takes the no-argument constructor.
        return instantiateObject(windowUiClass, null);
    }

    public void showMessage(String message) {
        AppMobile.get().getAppWindow().showNotification(message);
    }

    protected Object createWindow(WindowInfo windowInfo, Object windowUi) {
        Class screenClass = windowInfo.getScreenClass();
        return instantiateObject(screenClass, windowUi);
    }

    /**
     * Picks the first public one-argument constructor whose type accepts a non-null param;
     * otherwise falls back to the no-argument constructor.
     */
    private Object instantiateObject(Class screenClass, Object param){
        Constructor constructor = null;
        Constructor[] constructors = screenClass.getConstructors();
        for(Constructor c : constructors) {
            Class[] classes = c.getParameterTypes();
            // A null param never matches, so the no-argument path below is taken; the first
            // matching constructor found wins.
            if (classes.length == 1 && param != null && classes[0].isAssignableFrom(param.getClass())){
                constructor = c;
                break;
            }
        }

        try {
            Object obj;
            // Each checked reflection failure from either path is rethrown wrapped in a
            // RuntimeException.
            if (constructor == null)
                obj = screenClass.newInstance();
            else
                obj = constructor.newInstance(param);
            return obj;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }



    public ManagerMediator getManagerMediator() {
       return managerMediator;
    }

    public void setManagerMediator(ManagerMediator managerMediator) {
        this.managerMediator = managerMediator;
    }
}
