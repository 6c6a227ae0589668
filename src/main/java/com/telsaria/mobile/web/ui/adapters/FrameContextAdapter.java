/*
 * Frame context whose getValue reads filter parameter values from a MobileFilterAdapter instead of
 * the frame, so setFilterAdapter must be called before any getValue.
 */
package com.telsaria.mobile.web.ui.adapters;

import com.telsaria.cuba.gui.FrameContextImpl;
import com.telsaria.cuba.gui.components.IFrame;
import com.telsaria.cuba.gui.components.filter.ParamWrapper;

import java.util.Map;

/**
 * Упрощенный фреймконтекст для работы кастомных галочек и кастомных компонентов
 */
public class FrameContextAdapter extends FrameContextImpl {

    private static final String GENERIC_FILTER_PREFIX = "genericFilter.";
    protected MobileFilterAdapter filterAdapter;


    public FrameContextAdapter(IFrame window, Map<String, Object> params) {
        super(window, params);
    }

    @Override
    public <T> T getValue(String property) {

        // Strips the generic-filter prefix so the name matches the short name that getOwnComponent
        // compares, e.g. genericFilter.status becomes status.
        property = property.replaceAll(GENERIC_FILTER_PREFIX,"");
        // If no condition matches, getOwnComponent returns null and the getValue call on that null
        // throws NullPointerException.
        return (T)((ParamWrapper)filterAdapter.getOwnComponent(property)).getValue();
    }

    public MobileFilterAdapter getFilterAdapter() {
        return filterAdapter;
    }

    public void setFilterAdapter(MobileFilterAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }
}
