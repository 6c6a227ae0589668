/*
 * Stand-in (stubs/) for the platform's WfForm: a form shown before or after a workflow action.
 */
package com.telsaria.workflow.gui.base.action;

import javax.annotation.Nullable;
import java.util.Map;

public interface WfForm {

    void init(Map<String, Object> params);

    /** The comment entered in the form. */
    String getComment();

    @Nullable
    FormResult getFormResult();

    void commit();

    void close();
}
