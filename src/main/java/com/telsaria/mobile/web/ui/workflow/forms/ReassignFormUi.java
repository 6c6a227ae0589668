package com.telsaria.mobile.web.ui.workflow.forms;

/**
 * View contract for the reassign form; callbacks go to the Listener.
 */
public interface ReassignFormUi {
    public interface Listener {
        /**
         * Called when the user wants to pick a new assignee.
         */
        void onUserChange();

        /**
         * Called on OK button click
         */
        void onCommit();

        /**
         * Called on Cancel button click
         */
        void onClose();
    }

    void init(Listener listener);

    void setFormCaption(String caption);

    String getComment();

    void showMessage(String message);

    void closeForm();

    void setSelectedUserCaption(String caption);
}
