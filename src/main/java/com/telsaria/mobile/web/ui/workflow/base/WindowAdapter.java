package com.telsaria.mobile.web.ui.workflow.base;

import com.telsaria.cuba.gui.components.Window;
import com.telsaria.mobile.web.ui.workflow.forms.AbstractMobileForm;
import com.telsaria.workflow.gui.base.action.FormResult;
import com.telsaria.workflow.gui.base.action.WfForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Shows a mobile workflow form to the platform's workflow as a platform window: closing the form
 * tells the window's close listeners whether it was committed or just closed, and the comment and
 * result are the form's.
 */
public class WindowAdapter implements Window, WfForm, Serializable {

    private final AbstractMobileForm form;

    private final List<CloseListener> listeners = new ArrayList<>();

    public WindowAdapter(AbstractMobileForm form) {
        this.form = form;
    }

    @Override
    public boolean close(String actionId) {
        // The loop runs over a copy, so a listener may add listeners while being told.
        for (CloseListener listener : new ArrayList<>(listeners)) {
            listener.windowClosed(actionId);
        }
        // Always true: nothing here can veto the close, and the form itself is not closed.
        return true;
    }

    @Override
    public void addListener(CloseListener listener) {
        listeners.add(listener);
    }

    @Override
    public void init(Map<String, Object> params) {
        form.init(params);
    }

    @Override
    public String getComment() {
        return form.getComment();
    }

    @Nullable
    @Override
    public FormResult getFormResult() {
        return form.getFormResult();
    }

    @Override
    public void commit() {
        form.commit();
    }

    @Override
    public void close() {
        // Closes only the form. Close listeners are told only through close(String).
        form.close();
    }
}
