/*
 * Stand-in (stubs/) for the platform's FilterParser bean. A filter is written as
 *   <filter>
 *     <condition jpql="{E}.state like :state"><param name="state" value="%InWork%"/></condition>
 *     <condition jpql="{E}.template = false"/>
 *   </filter>
 * where {E} is the filtered entity and a param's optional "class" attribute (java.lang.String by
 * default, java.lang.Boolean, java.lang.Integer, java.util.UUID) types its value.
 */
package com.telsaria.cuba.gui.components.filter;

import com.telsaria.bali.util.Dom4j;
import com.telsaria.cuba.gui.components.Filter;
import com.telsaria.cuba.gui.components.filter.condition.JpqlCondition;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FilterParser {

    /** The conditions of the filter XML; the filter that owns them may be null. */
    public ConditionsTree getConditions(Filter filter, String filterXml) {
        List<JpqlCondition> conditions = new ArrayList<>();
        for (Object o : Dom4j.readDocument(filterXml).getRootElement().elements("condition")) {
            Element condition = (Element) o;
            Element paramElement = condition.element("param");
            Param param = null;
            if (paramElement != null) {
                param = new Param(paramElement.attributeValue("name"));
                param.setValue(parseValue(paramElement.attributeValue("class"), paramElement.attributeValue("value")));
            }
            conditions.add(new JpqlCondition(condition.attributeValue("jpql"), param));
        }
        return new ConditionsTree(conditions);
    }

    private static Object parseValue(String className, String text) {
        if (text == null || className == null || String.class.getName().equals(className))
            return text;
        if (Boolean.class.getName().equals(className))
            return Boolean.valueOf(text);
        if (Integer.class.getName().equals(className))
            return Integer.valueOf(text);
        if (UUID.class.getName().equals(className))
            return UUID.fromString(text);
        throw new IllegalArgumentException("Unsupported filter parameter class: " + className);
    }
}
