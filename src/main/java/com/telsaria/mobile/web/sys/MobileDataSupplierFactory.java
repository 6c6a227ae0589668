/*
 * A Spring FactoryBean for MobileDataSupplier. Because isSingleton returns false, each lookup of
 * the bean builds a new MobileDataSupplierImpl instead of sharing one instance.
 */
package com.telsaria.mobile.web.sys;

import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.mobile.web.service.MobileDataSupplierImpl;

import org.springframework.beans.factory.FactoryBean;

public class MobileDataSupplierFactory implements FactoryBean<MobileDataSupplier> {

    @Override
    public MobileDataSupplier getObject() throws Exception {
        return new MobileDataSupplierImpl();
    }

    @Override
    public Class<?> getObjectType() {
        return MobileDataSupplier.class;
    }

    @Override
    public boolean isSingleton() {
        return false;
    }
}
