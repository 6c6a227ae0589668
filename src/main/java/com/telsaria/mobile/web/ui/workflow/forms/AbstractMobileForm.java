/*
 * Default base for mobile workflow forms: commit and close both close the form through one
 * WindowAdapter, passing "commit" or "close". The other hooks do nothing or return null until a
 * subclass overrides them.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.ui.workflow.base.Window;
import com.telsaria.mobile.web.ui.workflow.base.WindowAdapter;
import com.telsaria.workflow.gui.base.action.FormResult;
import com.telsaria.workflow.gui.base.action.WfForm;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class AbstractMobileForm implements Window, WfForm {

    protected WindowAdapter windowAdapter = new WindowAdapter(this);

    public void init(Map<String, Object> params) {
    }

    public String getComment() {
        return null;
    }

    public void commit() {
        windowAdapter.close("commit");
    }

    public void close() {
        windowAdapter.close("close");
    }

    public WindowAdapter getWindowAdapter() {
        return windowAdapter;
    }

    /**
     * Messages are looked up by the runtime class, so each subclass reads its own message pack.
     */
    protected String getMessage(String name) {
        return AppBeans.get(Messages.class).getMessage(getClass(), name);
    }

    @Nullable
    public FormResult getFormResult() {
        return null;
    }
}
