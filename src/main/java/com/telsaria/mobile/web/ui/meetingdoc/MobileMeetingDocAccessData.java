/*
 * Applies the meeting document's per-field configuration to mobile components, looking each one up
 * by its component id. A component with no configuration entry is left as it is.
 */
package com.telsaria.mobile.web.ui.meetingdoc;

import com.telsaria.mobile.web.ui.MobileCardAccessData;
import com.telsaria.thesis.core.entity.FieldInfo;
import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.gui.processaction.doc.MeetingDocAccessData;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractField;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MobileMeetingDocAccessData<T extends MeetingDoc> extends MeetingDocAccessData<T> implements MobileCardAccessData {

    public MobileMeetingDocAccessData(Map<String, Object> params) {
        super(params);
    }

    /**
     * Used for layouts: only visibility is applied, and a missing entry counts as visible. The
     * result is returned so callers can tell whether the component is shown.
     */
    @Override
    public boolean accessToField(AbstractComponent component, String componentId) {
        FieldInfo fieldInfo = findField(componentId);
        boolean visible = fieldInfo == null || fieldInfo.getVisible();
        component.setVisible(visible);
        return visible;
    }

    @Override
    public void accessToField(AbstractField component, String componentId) {
        FieldInfo fieldInfo = findField(componentId);
        // Configured hidden fields are hidden; required and disabled flags are applied only to
        // configured fields that are shown.
        if ((fieldInfo != null) && (!fieldInfo.getVisible())) {
            component.setVisible(false);
        } else if (fieldInfo != null) {
            // Required is not applied in a template. A field is disabled when the document has
            // non-blank signatures and the field is marked as signed.
            if (!getTemplate() && fieldInfo.getRequired()) {
                component.setRequired(true);
            }
            if ((!StringUtils.isBlank(this.item.getSignatures())) && (fieldInfo.getSigned())) {
                component.setEnabled(false);
            }
        }
    }

    /**
     * Returns null for an id that has no configuration entry, which both accessToField methods
     * treat as "leave unchanged".
     */
    public FieldInfo findField(String propertyName) {
        return this.fieldInfoByName.get(propertyName);
    }
}
