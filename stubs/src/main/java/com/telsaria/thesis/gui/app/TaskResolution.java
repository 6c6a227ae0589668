/*
 * Stand-in (stubs/) for the platform's TaskResolution bean: the name and description of a task
 * created from a document's resolution.
 */
package com.telsaria.thesis.gui.app;

import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import org.apache.commons.lang.StringUtils;

public class TaskResolution {

    /** The document's resolution text, or its description when it has no resolution. */
    public String getTaskName(Doc parentDoc, Task task) {
        if (parentDoc == null) {
            return null;
        }
        return StringUtils.isNotBlank(parentDoc.getResolution())
                ? parentDoc.getResolution()
                : parentDoc.getDescription();
    }

    /**
     * The task name (see getTaskName) followed by a line with the document's registration number,
     * or its number when it is not registered, e.g. "Prepare a reply\n№ 15/2".
     */
    public String getTaskFullDesc(Doc parentDoc, Task task) {
        if (parentDoc == null) {
            return null;
        }
        String text = getTaskName(parentDoc, task);
        String number = StringUtils.isNotBlank(parentDoc.getRegNo()) ? parentDoc.getRegNo() : parentDoc.getNumber();
        if (StringUtils.isBlank(number)) {
            return text;
        }
        String reference = "\u2116 " + number;
        return StringUtils.isBlank(text) ? reference : text + "\n" + reference;
    }
}
