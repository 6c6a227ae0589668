/*
 * Edit lifecycle calls: validate, commit, commit and close, or close.
 */
package com.telsaria.mobile.web.ui.task;

public interface WfEditor {
    void commitAndClose();

    void close();

    boolean commit();

    boolean validate();

}
