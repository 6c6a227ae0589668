/*
 * Window orientations; the tablet layout checks for HORIZONTAL to place views side by side.
 */
package com.telsaria.mobile.web.mainview;

public enum WindowOrientation {

    UNDEFINED,
    HORIZONTAL,
    VERTICAL;
}
