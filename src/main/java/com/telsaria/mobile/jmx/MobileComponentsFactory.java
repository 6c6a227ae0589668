/*
 * Registers a ComponentsFactory bean named cuba_ComponentsFactory whose three factory methods all
 * return null, so no component or timer is created for any name or type.
 */
package com.telsaria.mobile.jmx;

import com.telsaria.cuba.gui.components.Component;
import com.telsaria.cuba.gui.components.Timer;
import com.telsaria.cuba.gui.xml.layout.ComponentsFactory;

import javax.annotation.ManagedBean;

@ManagedBean("cuba_ComponentsFactory")
public class MobileComponentsFactory implements ComponentsFactory {

    @Override
    public <T extends Component> T createComponent(String name) {
        return null;
    }

    @Override
    public <T extends Component> T createComponent(Class<T> type) {
        return null;
    }

    @Override
    public Timer createTimer() {
        return null;
    }
}
