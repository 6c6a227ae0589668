/*
 * Defines the view side of the transition form: the presenter pushes settings through the setters,
 * reads the comment and switch back, and receives OK and cancel through Listener.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

public interface TransitionFormUi {
    void init(TransitionFormUi.Listener listener);

    void setFormCaption(String caption);

    void setDueDateLabel(String dueDateLabel);

    void setDueDateRequired(Boolean required);

    void setCommentRequired(Boolean required);

    void setCommentVisible(Boolean visible);

    void setRefusedOnlyVisible(Boolean visible);

    Boolean getRefusedOnly();

    String getComment();

    void showMessage(String message);

    CardRolesUi getCardRolesUi();

    void closeForm();

    void setCardRolesUIVisible(boolean visible);

    /**
     * The view calls onCommit for OK and onClose for cancel.
     */
    public static interface Listener {
        void onCommit();

        void onClose();
    }
}
