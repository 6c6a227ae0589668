/*
 * Read/write access to a modified flag, backed by a boolean in AbstractView.
 */
package com.telsaria.mobile.web.ui.abstractview;

public interface IModify {
    boolean isModified();

    void setModified(boolean modified);
}
