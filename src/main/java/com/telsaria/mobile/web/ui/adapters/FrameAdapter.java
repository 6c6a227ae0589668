package com.telsaria.mobile.web.ui.adapters;

import com.telsaria.cuba.gui.components.IFrame;

import java.io.Serializable;

/**
 * Empty frame of MobileFilterAdapter: the mobile client has no platform frames, and a folder's
 * filter only needs an owner frame to exist.
 */
public class FrameAdapter implements IFrame, Serializable {
}
