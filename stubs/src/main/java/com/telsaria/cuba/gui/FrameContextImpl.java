/*
 * Stand-in (stubs/) for the platform's FrameContextImpl: the frame context of one screen, answering
 * from the parameters the screen was opened with.
 */
package com.telsaria.cuba.gui;

import com.telsaria.cuba.gui.components.IFrame;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FrameContextImpl implements FrameContext {

    private final IFrame frame;
    private final Map<String, Object> params;

    public FrameContextImpl(IFrame frame, Map<String, Object> params) {
        this.frame = frame;
        this.params = params == null ? Collections.<String, Object>emptyMap() : new HashMap<>(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(String property) {
        return (T) params.get(property);
    }
}
