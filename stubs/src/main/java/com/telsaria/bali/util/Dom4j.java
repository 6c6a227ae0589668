/*
 * Stand-in (stubs/) for the platform's dom4j helper.
 */
package com.telsaria.bali.util;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public class Dom4j {

    public static Document readDocument(String xml) {
        try {
            return DocumentHelper.parseText(xml);
        } catch (DocumentException e) {
            throw new IllegalArgumentException("Unable to read XML", e);
        }
    }
}
