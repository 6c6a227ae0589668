/*
 * Builds a modal, non-closable popover dialog: a navigation bar with the caption and one or two
 * buttons, above a centred message label. The typeAction code picks the buttons. The caller's
 * ActionHandlers are matched to the buttons by position, the first to the right-hand button and
 * the second to the left-hand one. Each button runs its handler, if any, and then closes the
 * dialog. Small-screen devices, as reported by the current AppMobile, get a full-size plain
 * message; others get a bold message of undefined width.
 */
package com.telsaria.mobile.web.mainview;

import com.telsaria.mobile.web.AppMobile;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.addon.touchkit.ui.TouchKitApplication;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

public class DialogView extends Popover implements Window.ResizeListener {
    /**
     * Public typeAction codes accepted by the constructor; the BT_* constants below are private
     * button kinds, a separate set even though the numbers coincide.
     */
    public static final int OK = 0;
    public static final int OK_CANCEL = 1;
    public static final int YES = 2;
    public static final int YES_NO = 3;

    private static final int BT_OK = 0;
    private static final int BT_CANCEL = 1;
    private static final int BT_YES = 2;
    private static final int BT_NO = 3;

    private static final String BUTTON_TYPE_NOT_EXISTS_MSG = "Button type not exists";
    private static final String ACTIONS_NO_MSG = "actions.NO";
    private static final String ACTIONS_YES_MSG = "actions.yes";
    private static final String ACTIONS_CANCEL_MSG = "actions.cancel";
    private static final String ACTIONS_OK_MSG = "actions.ok";
    private static final String TYPE_ACTION_NOT_EXISTS_MSG = "Type action not exists";
    private static final String FULL_SIZE = "100%";
    private static final String DIALOG_VIEW_ADD_STYLE = "dialog-view";
    private static final String WINDOW_WIDTH = "400px";
    private static final String WINDOW_WIDTH_EX = "200px";
    private static final String SIZE_UNDEFINED = "-1px";

    protected NavigationBar navigationBar = new NavigationBar();
    protected VerticalLayout content = new VerticalLayout();
    protected VerticalLayout messageContent = new VerticalLayout();
    protected Label messageLabel;

    /**
     * Example: YES_NO with a single handler h gives a Yes button that runs h and then closes, and
     * a No button that only closes because there is no second handler. A null or short handler
     * array is treated the same as missing handlers. Any typeAction outside 0 to 3 throws a
     * RuntimeException after the layout has been built.
     */
    public DialogView(String caption, String message, int typeAction, ActionHandler... actionHandlers) {
        setModal(true);
        setClosable(false);
        setWidth(WINDOW_WIDTH);
        setImmediate(true);

        // Stays false when no application is current, which selects the large-screen layout.
        boolean smallScreen = false;
        TouchKitApplication app = AppMobile.get();
        if (app != null) {
            smallScreen = ((AppMobile) app).isSmallScreenDevice();
            if (smallScreen) {
                addStyleName(DIALOG_VIEW_ADD_STYLE);
            }
        }

        setContent(content);

        navigationBar.setWidth(FULL_SIZE);
        content.addComponent(navigationBar);
        if (smallScreen) {
            messageLabel = new Label(message, Label.CONTENT_XHTML);
            messageLabel.addStyleName(DIALOG_VIEW_ADD_STYLE);            
            messageLabel.setSizeFull();
            messageContent.setSizeFull();
        } else {
            // Large screens wrap the message in bold tags and let the label width follow its
            // content.
            messageLabel = new Label("<b>" + message + "</b>", Label.CONTENT_XHTML);
            messageLabel.setWidth(SIZE_UNDEFINED);
        }

        messageLabel.addStyleName(DIALOG_VIEW_ADD_STYLE);
        messageLabel.setSizeFull();

        messageContent.setSpacing(true);
        messageContent.setMargin(true);
        messageContent.addComponent(messageLabel);
        content.addComponent(messageContent);
        // Alignment is set after the label is added, because Vaadin only accepts it for a
        // component already in the layout.
        messageContent.setComponentAlignment(messageLabel, Alignment.MIDDLE_CENTER);

        switch (typeAction) {
            case OK:
                navigationBar.setRightComponent(createButton(BT_OK, (actionHandlers != null) && (actionHandlers.length > 0) ? actionHandlers[0] : null));
                break;
            case OK_CANCEL:
                navigationBar.setRightComponent(createButton(BT_OK, (actionHandlers != null) && (actionHandlers.length > 0) ? actionHandlers[0] : null));

                navigationBar.setLeftComponent(createButton(BT_CANCEL, (actionHandlers != null) && (actionHandlers.length > 1) ? actionHandlers[1] : null));
                break;
            case YES:
                navigationBar.setRightComponent(createButton(BT_YES, (actionHandlers != null) && (actionHandlers.length > 0) ? actionHandlers[0] : null));
                break;
            case YES_NO:
                navigationBar.setRightComponent(createButton(BT_YES, (actionHandlers != null) && (actionHandlers.length > 0) ? actionHandlers[0] : null));

                navigationBar.setLeftComponent(createButton(BT_NO, (actionHandlers != null) && (actionHandlers.length > 1) ? actionHandlers[1] : null));
                break;
            default:
                throw new RuntimeException(TYPE_ACTION_NOT_EXISTS_MSG);
        }
        navigationBar.setCaption(caption);

    }

    /**
     * Maps a private button kind to its localized caption and debug id, then wires the click. With
     * a handler, the handler runs first and the dialog closes afterwards, so an exception thrown
     * by the handler leaves the dialog open. Without a handler, the click only closes the dialog.
     */
    private Button createButton(int typeButton, final ActionHandler handler) {

        String caption;
        final String debugId;
        Button button;

        switch (typeButton) {
            case BT_OK:
                caption = getMessage(ACTIONS_OK_MSG);
                debugId = "ok";
                break;
            case BT_CANCEL:
                caption = getMessage(ACTIONS_CANCEL_MSG);
                debugId = "cancel";
                break;
            case BT_YES:
                caption = getMessage(ACTIONS_YES_MSG);
                debugId = "yes";
                break;
            case BT_NO:
                caption = getMessage(ACTIONS_NO_MSG);
                debugId = "no";
                break;
            // Only reached with a value other than the four BT_* kinds, which the constructor
            // never passes.
            default:
                throw new RuntimeException(BUTTON_TYPE_NOT_EXISTS_MSG);
        }
        if (handler == null) {
            button = new Button(caption, new Button.ClickListener() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    DialogView.this.close();
                }
            });
        } else {
            button = new Button(caption, new Button.ClickListener() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    handler.buttonClick(event);
                    DialogView.this.close();
                }
            });
        }

        button.setDebugId(debugId);
        return button;
    }

    @Override
    public void windowResized(Window.ResizeEvent e) {
        this.requestRepaintAll();
        center();
        fireResize();
    }

    /**
     * Resolves a message key through the current application; AppMobile.get() must return an
     * application here.
     */
    private String getMessage(String msg) {
        return AppMobile.get().getMessage(msg);
    }

    /**
     * Callback for one dialog button; it is invoked before the dialog closes.
     */
    public interface ActionHandler {
        public void buttonClick(Button.ClickEvent clickEvent);
    }
}
