package com.telsaria.mobile.web.ui.document;

import com.telsaria.mobile.web.ui.MobileCardAccessData;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.FieldInfo;
import com.telsaria.thesis.gui.processaction.doc.DocAccessData;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractField;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Shows or hides mobile components according to the document's field configuration, looked up by
 * property name.
 */
public class MobileDocAccessData<T extends Doc> extends DocAccessData<T> implements MobileCardAccessData
{
    public MobileDocAccessData(Map<String, Object> params) {
        super(params);
    }

    /**
     * Устанавливает видимость элементов на форме в зависимости
     * от конфигурации полей.
     *
     * @param component элемент пользовательского интерфейса.
     * @param componentId строковый идентификатор элемента.
     * @return значение видимости
     */
    @Override
    public boolean accessToField(AbstractComponent component, String componentId)
    {
        FieldInfo fieldInfo = findField(componentId);
        // A field that has no configuration is shown by default.
        boolean visible = fieldInfo == null || fieldInfo.getVisible();
        component.setVisible(visible);
        return visible;
    }

    /**
     * Устанавливает в зависимости от конфигурации полей доступность элементов
     * на форме.
     *
     * @param component элемент пользовательского интерфейса.
     * @param componentId строковый идентификатор элемента.
     */
    @Override
    public void accessToField(AbstractField component, String componentId)
    {
        FieldInfo fieldInfo = findField(componentId);
        // Returns early for fields with no configuration or a hidden one, so the required and
        // signed rules below only run for fields that are shown.
        if (fieldInfo == null) return;
        if (!fieldInfo.getVisible()) {
            component.setVisible(false);
            return;
        }

        if (!(getTemplate())) {
            if (fieldInfo.getRequired())
                component.setRequired(true);
        }
        // Signature handling is applied only when the document's signatures string is not blank.
        if (!StringUtils.isBlank(item.getSignatures())) {
            if (fieldInfo.getSigned())
                component.setEnabled(false);
        }
    }

    public FieldInfo findField(String propertyName)
    {
        // Returns null for a name that has no entry in the field configuration.
        return fieldInfoByName.get(propertyName);
    }
}
