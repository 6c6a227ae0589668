/*
 * Stand-in (stubs/) for the platform's MeetingDocAccessData: the access data of a meeting document.
 */
package com.telsaria.thesis.gui.processaction.doc;

import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;

import java.util.Map;

public class MeetingDocAccessData<T extends MeetingDoc> extends DefaultCardAccessData<T> {

    public MeetingDocAccessData(Map<String, Object> params) {
        super(params);
    }
}
