/*
 * Stand-in (stubs/) for the platform's ComponentsFactory: creates platform components by name or
 * type (bean "cuba_ComponentsFactory").
 */
package com.telsaria.cuba.gui.xml.layout;

import com.telsaria.cuba.gui.components.Component;
import com.telsaria.cuba.gui.components.Timer;

public interface ComponentsFactory {

    <T extends Component> T createComponent(String name);

    <T extends Component> T createComponent(Class<T> type);

    Timer createTimer();
}
