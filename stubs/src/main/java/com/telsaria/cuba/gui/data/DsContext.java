/*
 * Stand-in (stubs/) for the platform's DsContext: what the datasources of one screen share, the
 * data supplier and the screen's frame context.
 */
package com.telsaria.cuba.gui.data;

import com.telsaria.cuba.gui.FrameContext;

public interface DsContext {

    DataSupplier getDataSupplier();

    FrameContext getFrameContext();

    void setFrameContext(FrameContext frameContext);
}
