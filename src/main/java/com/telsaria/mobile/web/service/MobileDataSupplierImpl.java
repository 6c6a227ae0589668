/*
 * Provides MobileDataSupplier by extending GenericDataSupplier, which supplies every other
 * declared operation; only commitNotDetached is defined here.
 */
package com.telsaria.mobile.web.service;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.NotDetachedCommitContext;
import com.telsaria.cuba.gui.data.impl.GenericDataSupplier;

import java.util.Map;

public class MobileDataSupplierImpl extends GenericDataSupplier implements MobileDataSupplier {

    @Override
    public Map<Entity, Entity> commitNotDetached(NotDetachedCommitContext context) {
        return null;
    }
}
