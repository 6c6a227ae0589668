/*
 * Stand-in (stubs/) for the ExpandingTextArea add-on: a multi-line text field (its rows are set by
 * the caller; it does not grow by itself).
 */
package org.vaadin.hene.expandingtextarea;

import com.vaadin.data.Property;
import com.vaadin.ui.TextField;

public class ExpandingTextArea extends TextField {

    private static final int DEFAULT_ROWS = 2;

    public ExpandingTextArea(String caption, Property dataSource) {
        super(caption, dataSource);
        setRows(DEFAULT_ROWS);
    }
}
