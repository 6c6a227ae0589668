/*
 * Holds the style names used by the mobile UI and hands each one out through a static getter. Each
 * getter returns its private constant, and the annotation on that getter repeats the same
 * constant. Changing a style therefore means editing one constant, and both the annotation and the
 * return value follow it. Nothing here changes after the class is loaded.
 */
package com.telsaria.mobile.web.ui.style;

import com.telsaria.cuba.core.config.defaults.DefaultString;

public class Styles {

    /**
     * The constants are private; other classes reach them only through the getters below, as
     * DefaultEntityView does for the no-message style.
     */
    private static final String NO_DECORATION_BUTTON_STYLE = "no-decoration";
    private static final String MESSAGE_TIME_BUTTON_STYLE = "message-button-time";
    private static final String NO_MESSAGE_STYLE = "no-message";
    private static final String MESSAGE_VIEW_STYLE = "message-view";
    private static final String MESSAGE_LAYOUT_STYLE = "message-layout";
    private static final String ATTACHMENT_LABEL_STYLE = "new-attachment";
    private static final String SELECTED_CHECKBOX_STYLE = "selected-checkbox";
    private static final String MESSAGE_LIST_STYLE = "message-list";
    private static final String SS_LINK_LABEL_STYLE = "ss-link-label";
    private static final String SS_LINK_LABEL_BOLD_STYLE = "ss-link-label-bold";
    private static final String PILL_BUTTON_STYLE = "pill";
    private static final String PHONE_STYLE = "phone";
    private static final String TABLET_STYLE = "tablet";
    private static final String MAILBOXES_STYLE = "mailboxes";
    private static final String FROM_BUTTON_STYLE = "from-button";
    private static final String LIGHT_TEXT_STYLE = "light-text";
    private static final String MESSAGE_BUTTON_STYLE = "message-button";
    private static final String NO_FILTER_SEARCH_FOLDER_LABEL_STYLE = "no-filter-search-folder-label";
    private static final String NO_FILTER_NO_CHILDS_SEARCH_FOLDER_LABEL_STYLE = "no-filter-no-childs-search-folder-label";
    private static final String WORD_WRAP_LABEL = "word-wrap-label";

    @DefaultString(NO_DECORATION_BUTTON_STYLE)
    public static String getNoDecorationButtonStyle() {
        return NO_DECORATION_BUTTON_STYLE;
    }

    @DefaultString(MESSAGE_TIME_BUTTON_STYLE)
    public static String getMessageTimeButtonStyle() {
        return MESSAGE_TIME_BUTTON_STYLE;
    }

    @DefaultString(NO_MESSAGE_STYLE)
    public static String getNoMessageStyle() {
        return NO_MESSAGE_STYLE;
    }

    @DefaultString(MESSAGE_VIEW_STYLE)
    public static String getMessageViewStyle() {
        return MESSAGE_VIEW_STYLE;
    }

    @DefaultString(MESSAGE_LAYOUT_STYLE)
    public static String getMessageLayoutStyle() {
        return MESSAGE_LAYOUT_STYLE;
    }

    /**
     * The getter name and the constant name differ; the value returned is new-attachment.
     */
    @DefaultString(ATTACHMENT_LABEL_STYLE)
    public static String getNewMarkerLabelStyle() {
        return ATTACHMENT_LABEL_STYLE;
    }

    @DefaultString(SELECTED_CHECKBOX_STYLE)
    public static String getSelectedCheckboxStyle() {
        return SELECTED_CHECKBOX_STYLE;
    }

    @DefaultString(MESSAGE_LIST_STYLE)
    public static String getMessageListStyle() {
        return MESSAGE_LIST_STYLE;
    }

    /**
     * Returns the plain link label style; its bold variant follows.
     */
    @DefaultString(SS_LINK_LABEL_STYLE)
    public static String getSsLinkLabel() {
        return SS_LINK_LABEL_STYLE;
    }

    @DefaultString(SS_LINK_LABEL_BOLD_STYLE)
    public static String getSsLinkLabelBoldStyle() {
        return SS_LINK_LABEL_BOLD_STYLE;
    }

    @DefaultString(PILL_BUTTON_STYLE)
    public static String getPillButtonStyle() {
        return PILL_BUTTON_STYLE;
    }

    /**
     * Phone and tablet names are separate constants, and the caller decides which one to apply.
     */
    @DefaultString(PHONE_STYLE)
    public static String getPhoneStyle() {
        return PHONE_STYLE;
    }

    @DefaultString(TABLET_STYLE)
    public static String getTabletStyle() {
        return TABLET_STYLE;
    }

    @DefaultString(MAILBOXES_STYLE)
    public static String getMailboxesStyle() {
        return MAILBOXES_STYLE;
    }

    @DefaultString(FROM_BUTTON_STYLE)
    public static String getFromButtonStyle() {
        return FROM_BUTTON_STYLE;
    }

    @DefaultString(LIGHT_TEXT_STYLE)
    public static String getLightTextStyle() {
        return LIGHT_TEXT_STYLE;
    }

    @DefaultString(MESSAGE_BUTTON_STYLE)
    public static String getMessageButtonStyle() {
        return MESSAGE_BUTTON_STYLE;
    }

    @DefaultString(NO_FILTER_SEARCH_FOLDER_LABEL_STYLE)
    public static String getNoFilterSearchFolderLabelStyle() {
        return NO_FILTER_SEARCH_FOLDER_LABEL_STYLE;
    }

    /**
     * The value differs from the previous getter's only by the added no-childs part.
     */
    @DefaultString(NO_FILTER_NO_CHILDS_SEARCH_FOLDER_LABEL_STYLE)
    public static String getNoFilterNoChildsSearchFolderLabelStyle() {
        return NO_FILTER_NO_CHILDS_SEARCH_FOLDER_LABEL_STYLE;
    }

    /**
     * The constant name lacks the STYLE suffix, yet it is exposed the same way as the others.
     */
    @DefaultString(WORD_WRAP_LABEL)
    public static String getWordWrapLabelStyle() {
        return WORD_WRAP_LABEL;
    }

}
