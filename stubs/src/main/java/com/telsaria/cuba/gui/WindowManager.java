/*
 * Stand-in (stubs/) for the platform's WindowManager: the screen manager of a client; this project
 * supplies its own (MobileWindowManagerAdapter), so every operation here is abstract.
 */
package com.telsaria.cuba.gui;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.gui.components.AbstractEditor;
import com.telsaria.cuba.gui.components.Action;
import com.telsaria.cuba.gui.components.Component;
import com.telsaria.cuba.gui.components.IFrame;
import com.telsaria.cuba.gui.components.Window;
import com.telsaria.cuba.gui.config.WindowInfo;

import javax.annotation.Nullable;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public abstract class WindowManager implements Serializable {

    /** How a screen is shown. */
    public enum OpenType {
        NEW_TAB,
        THIS_TAB,
        DIALOG
    }

    public WindowManager() {
    }

    public abstract <T extends Window> T openWindow(WindowInfo windowInfo, OpenType openType, Map<String, Object> params);

    public abstract Collection<Window> getOpenWindows();

    protected abstract void putToWindowMap(Window window, Integer hashCode);

    protected abstract Window getWindow(Integer hashCode);

    protected abstract void checkCanOpenWindow(WindowInfo windowInfo, OpenType openType, Map<String, Object> params);

    public abstract Window reopen(AbstractEditor window, Map<String, Object> parameters);

    public abstract Window reopen(AbstractEditor window, Map<String, Object> parameters, String closeActionId);

    public abstract Window reopen(AbstractEditor window, Map<String, Object> parameters, String closeActionId, Entity entity);

    protected abstract void showWindow(Window window, String caption, OpenType openType, boolean multipleOpen);

    protected abstract void showWindow(Window window, String caption, String description, OpenType openType, boolean multipleOpen);

    protected abstract void showFrame(Component parent, IFrame frame);

    public abstract void close(Window window);

    public abstract void showNotification(String caption, IFrame.NotificationType type);

    public abstract void showNotification(String caption, String description, IFrame.NotificationType type);

    public abstract void showMessageDialog(String title, String message, IFrame.MessageType messageType);

    /** Asks the user to choose one of the actions; the chosen one is performed. */
    public abstract void showOptionDialog(String title, String message, IFrame.MessageType messageType, Action[] actions);

    public abstract void showWebPage(String url, @Nullable Map<String, Object> params);

    public abstract void openEditorAtSameTab(WindowInfo windowInfo, Entity item, Map<String, Object> params);

    public abstract void selectWindowTab(Window window);

    public abstract void setWindowCaption(Window window, String caption, String description);
}
