/*
 * Stand-in (stubs/) for the platform's Configuration: each Config getter reads the setting named by
 * its @Property, or by @Prefix and the getter's name, from AppContext, else its @Default* value.
 */
package com.telsaria.cuba.core.sys;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.config.Config;
import com.telsaria.cuba.core.config.Prefix;
import com.telsaria.cuba.core.config.Property;
import com.telsaria.cuba.core.config.defaults.Default;
import com.telsaria.cuba.core.config.defaults.DefaultBoolean;
import com.telsaria.cuba.core.config.defaults.DefaultInt;
import com.telsaria.cuba.core.config.defaults.DefaultString;
import com.telsaria.cuba.core.config.type.Factory;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.cuba.core.global.EntityLoadInfo;
import com.telsaria.cuba.core.global.LoadContext;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ConfigurationImpl implements Configuration {

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Config> T getConfig(Class<T> configInterface) {
        return (T) Proxy.newProxyInstance(configInterface.getClassLoader(), new Class<?>[]{configInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class)
                        return method.invoke(this, args);
                    return getValue(configInterface, method);
                });
    }

    private Object getValue(Class<?> configInterface, Method method) throws ReflectiveOperationException {
        String text = AppContext.getProperty(getKey(configInterface, method));
        if (text == null)
            text = getDefault(method);
        Class<?> type = method.getReturnType();
        Factory factory = method.getAnnotation(Factory.class);
        if (factory != null)
            return factory.factory().getDeclaredConstructor().newInstance().build(text);
        if (type == boolean.class)
            return Boolean.parseBoolean(text);
        if (type == int.class)
            return text == null ? 0 : Integer.parseInt(text.trim());
        if (Entity.class.isAssignableFrom(type))
            return loadEntity(text);
        return text;
    }

    static String getKey(Class<?> configInterface, Method method) {
        Property property = method.getAnnotation(Property.class);
        if (property != null)
            return property.value();
        String name = method.getName().replaceFirst("^(get|is)", "");
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        Prefix prefix = configInterface.getAnnotation(Prefix.class);
        return prefix == null ? name : prefix.value() + name;
    }

    private static String getDefault(Method method) {
        if (method.isAnnotationPresent(Default.class))
            return method.getAnnotation(Default.class).value();
        if (method.isAnnotationPresent(DefaultString.class))
            return method.getAnnotation(DefaultString.class).value();
        if (method.isAnnotationPresent(DefaultBoolean.class))
            return String.valueOf(method.getAnnotation(DefaultBoolean.class).value());
        if (method.isAnnotationPresent(DefaultInt.class))
            return String.valueOf(method.getAnnotation(DefaultInt.class).value());
        return null;
    }

    /** An entity setting is written as "entityName-uuid". */
    private static Object loadEntity(String text) {
        EntityLoadInfo info = text == null ? null : EntityLoadInfo.parse(text.trim());
        if (info == null)
            return null;
        DataService dataService = AppBeans.get(DataService.class);
        return dataService.load(new LoadContext(info.getMetaClass()).setId(info.getId()));
    }
}
