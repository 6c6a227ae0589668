/*
 * Bridges the framework's WindowManager to mobile Navigation. openWindow opens a form by window id
 * and returns that form's window adapter. Notifications become Navigation messages, and option
 * dialogs become yes/no DialogView prompts. setWindowCaption does nothing, and the remaining
 * operations throw UnsupportedOperationException, so framework code may open windows, notify and
 * ask questions, but not reopen, close or list windows.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.gui.WindowManager;
import com.telsaria.cuba.gui.components.AbstractEditor;
import com.telsaria.cuba.gui.components.Action;
import com.telsaria.cuba.gui.components.Component;
import com.telsaria.cuba.gui.components.IFrame;
import com.telsaria.cuba.gui.components.Window;
import com.telsaria.cuba.gui.config.WindowInfo;
import com.telsaria.mobile.web.mainview.DialogView;
import com.telsaria.mobile.web.ui.workflow.base.Navigation;
import com.telsaria.mobile.web.ui.workflow.forms.AbstractMobileForm;
import com.telsaria.thesis.gui.ThesisWebWindowManager;
import com.vaadin.ui.Button;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Nullable;

public class MobileWindowManagerAdapter extends WindowManager implements ThesisWebWindowManager {

    /**
     * The open type is ignored; Navigation must return an AbstractMobileForm for the cast to
     * succeed.
     */
    public <T extends Window> T openWindow(WindowInfo windowInfo, OpenType openType, Map<String, Object> params) {
        AbstractMobileForm mobileForm = (AbstractMobileForm) Navigation.getInstance().openWindow(windowInfo.getId(), params);
        return (T) mobileForm.getWindowAdapter();
    }

    /**
     * Like most members below, this operation is rejected outright.
     */
    public Collection<Window> getOpenWindows() {
        throw new UnsupportedOperationException();
    }

    protected void putToWindowMap(Window window, Integer hashCode) {
        throw new UnsupportedOperationException();
    }

    protected Window getWindow(Integer hashCode) {
        throw new UnsupportedOperationException();
    }

    protected void checkCanOpenWindow(WindowInfo windowInfo, OpenType openType, Map<String, Object> params) {
        throw new UnsupportedOperationException();
    }

    public Window reopen(AbstractEditor window, Map<String, Object> parameters) {
        throw new UnsupportedOperationException();
    }

    public Window reopen(AbstractEditor window, Map<String, Object> parameters, String closeActionId) {
        throw new UnsupportedOperationException();
    }

    public Window reopen(AbstractEditor window, Map<String, Object> parameters, String closeActionId, Entity entity) {
        throw new UnsupportedOperationException();
    }

    protected void showWindow(Window window, String caption, OpenType openType, boolean multipleOpen) {
        throw new UnsupportedOperationException();
    }

    protected void showWindow(Window window, String caption, String description, OpenType openType, boolean multipleOpen) {
        throw new UnsupportedOperationException();
    }

    protected void showFrame(Component parent, IFrame frame) {
        throw new UnsupportedOperationException();
    }

    public void close(Window window) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showNotification(String caption, IFrame.NotificationType type) {
        // The notification type does not change the message shown.
        Navigation.getInstance().showMessage(caption);
    }

    /**
     * The description is dropped and only the caption is shown.
     */
    public void showNotification(String caption, String description, IFrame.NotificationType type) {
        Navigation.getInstance().showMessage(caption);
    }

    public void showMessageDialog(String title, String message, IFrame.MessageType messageType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showOptionDialog(String title, String message, IFrame.MessageType messageType, final Action[] actions) {
        // One handler for each action; the dialog's two buttons take the first two.
        DialogView.ActionHandler[] actionHandlers = new DialogView.ActionHandler[actions.length];
        for (int i = 0; i < actions.length; i++) {
            final Action action = actions[i];
            actionHandlers[i] = new DialogView.ActionHandler() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    // The action receives null in place of a component.
                    action.actionPerform(null);
                }
            };
        }
        Navigation.getInstance().showOptionDialog(title, message, DialogView.YES_NO, actionHandlers);
    }

    public void showWebPage(String url, @Nullable Map<String, Object> params) {
        throw new UnsupportedOperationException();
    }

    public void openEditorAtSameTab(WindowInfo windowInfo, Entity item, Map<String, Object> params) {
        throw new UnsupportedOperationException();
    }

    public void selectWindowTab(Window window) {
        throw new UnsupportedOperationException();
    }

    /**
     * Left empty so callers that set captions carry on without an exception.
     */
    public void setWindowCaption(Window window, String caption, String description) {

    }
}
