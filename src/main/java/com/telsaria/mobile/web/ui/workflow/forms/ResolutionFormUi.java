package com.telsaria.mobile.web.ui.workflow.forms;

/**
 * View contract for the resolution form.
 */
public interface ResolutionFormUi {

    public interface Listener {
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

    /**
     * Controls the required marker on the comment field.
     */
    void setCommentRequired(boolean required);

    String getComment();

    void showMessage(String message);

    void closeForm();
}
