/*
 * Builds a list of full-width buttons, one for each attachment action name in the inherited
 * entityCollection, captioned from AttachmentView's messages. Each button closes the chooser first
 * and then runs its action. Depending on the action, it opens the stream resource stored under
 * "resource" in the window stored under "current_window", or forwards the click to the
 * show/hide-versions listener. Everything comes from the TransactionParameters map, so its keys
 * must hold the expected types.
 */
package com.telsaria.mobile.web.ui.attachment;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.choice.ChoiceView;
import com.vaadin.terminal.StreamResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;

public class AttachmentChoiceView extends ChoiceView{

    protected static final String CANCEL_ACTION = "cancel";
    protected static final String ANDROID_DOWNLOAD_ACTION = "androidDownloadAction";
    protected static final String IOS_OPEN_SAME_TAB_ACTION = "iOSOpenSameTabAction";
    protected static final String IOS_OPEN_NEW_TAB_ACTION = "iOSOpenNewTabAction";
    protected static final String VERSIONS_ACTION = "versions";

    public AttachmentChoiceView(TransactionParameters param) {
        super(param);
    }

    @Override
    public void initView(TransactionParameters param) {
        // Unboxed in the loop, so has_versions must be present; when it is false the versions
        // button is left out.
        Boolean hasVersions = (Boolean)param.get("has_versions");
        for (String act : entityCollection) {
            if (!hasVersions && VERSIONS_ACTION.equals(act))
                continue;
            Button actBtn = new Button();
            actBtn.addListener(getListenerForAction(act));
            // The caption key is the action name itself, looked up in AttachmentView's message
            // pack.
            String caption= AppBeans.get(Messages.class).getMessage(AttachmentView.class, act);
            actBtn.setCaption(caption);
            actBtn.setWidth("100%");
            actBtn.addStyleName("white");
            addComponent(actBtn);
        }
    }

    /**
     * The Android download and both iOS actions map to the same listener, which opens the resource
     * without a file name; any unknown action falls back to a cancel button.
     */
    protected Button.ClickListener getListenerForAction(String action) {
        if (CANCEL_ACTION.equals(action)) {
            return new CancelChoiceListener();
        } else if (ANDROID_DOWNLOAD_ACTION.equals(action)) {
            return new OpenResourceChoiceListener();
        } else if (IOS_OPEN_NEW_TAB_ACTION.equals(action)) {
            return new OpenResourceChoiceListener();
        } else if (IOS_OPEN_SAME_TAB_ACTION.equals(action)) {
            return new OpenResourceChoiceListener();
        } else if (VERSIONS_ACTION.equals(action)) {
            return new VersionsChoiceListener();
        }
        //TODO успешное закрытие?
        return new CancelChoiceListener();
    }


    protected class CancelChoiceListener implements Button.ClickListener {

        @Override
        public void buttonClick(Button.ClickEvent event) {
            close();
        }
    }

    protected class OpenResourceChoiceListener implements Button.ClickListener {

        @Override
        public void buttonClick(Button.ClickEvent event) {
            // Closes the chooser before opening the resource in the stored window.
            close();
            Window currentWindow= (Window)param.get("current_window");
            StreamResource resource=(StreamResource)param.get("resource");
            currentWindow.open(resource);
        }
    }

    protected class OpenResourceNewTabChoiceListener implements Button.ClickListener {

        @Override
        public void buttonClick(Button.ClickEvent event) {
            close();
            Window currentWindow= (Window)param.get("current_window");
            StreamResource resource=(StreamResource)param.get("resource");
            String fileName = (String) param.get("filename");
            // Same as OpenResourceChoiceListener, except that the "filename" parameter is passed
            // as the second argument of Window.open.
            currentWindow.open(resource,fileName);
        }
    }


    protected class VersionsChoiceListener implements Button.ClickListener {

        @Override
        public void buttonClick(Button.ClickEvent event) {
            close();
            AttachmentView.ShowHideVersionsListener showHideVersionsListener=(AttachmentView.ShowHideVersionsListener)param.get("show_hide_listener");
            // Reuses this click event for the show/hide-versions listener that AttachmentView
            // stored under "show_hide_listener".
            showHideVersionsListener.buttonClick(event);
        }
    }

}
