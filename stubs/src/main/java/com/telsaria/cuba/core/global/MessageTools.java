/*
 * Stand-in (stubs/) for the platform's MessageTools bean: the caption of an entity is the message
 * of its class's simple name in the pack of its package.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.chile.core.model.MetaClass;

public class MessageTools {

    public String getEntityCaption(MetaClass metaClass) {
        Class<?> javaClass = metaClass.getJavaClass();
        return AppBeans.get(Messages.class).getMessage(javaClass, javaClass.getSimpleName());
    }
}
