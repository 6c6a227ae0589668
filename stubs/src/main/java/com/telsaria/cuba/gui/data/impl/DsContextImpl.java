/*
 * Stand-in (stubs/) for the platform's DsContextImpl: the DsContext of one screen.
 */
package com.telsaria.cuba.gui.data.impl;

import com.telsaria.cuba.gui.FrameContext;
import com.telsaria.cuba.gui.data.DataSupplier;
import com.telsaria.cuba.gui.data.DsContext;

public class DsContextImpl implements DsContext {

    private final DataSupplier dataSupplier;
    private FrameContext frameContext;

    public DsContextImpl(DataSupplier dataSupplier) {
        this.dataSupplier = dataSupplier;
    }

    @Override
    public DataSupplier getDataSupplier() {
        return dataSupplier;
    }

    @Override
    public FrameContext getFrameContext() {
        return frameContext;
    }

    @Override
    public void setFrameContext(FrameContext frameContext) {
        this.frameContext = frameContext;
    }
}
