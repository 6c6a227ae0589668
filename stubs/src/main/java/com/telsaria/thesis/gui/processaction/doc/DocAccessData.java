/*
 * Stand-in (stubs/) for the platform's DocAccessData: the access data of a document card.
 */
package com.telsaria.thesis.gui.processaction.doc;

import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.gui.processaction.DefaultCardAccessData;

import java.util.Map;

public class DocAccessData<T extends Doc> extends DefaultCardAccessData<T> {

    public DocAccessData(Map<String, Object> params) {
        super(params);
    }
}
