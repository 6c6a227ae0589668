/*
 * No-op defaults for the property-change, dispose and open/close hooks plus a display name, so
 * subclasses override only what they need.
 */
package com.telsaria.mobile.web.viewmodel;

import java.io.Serializable;

public abstract class ViewModelBase implements INotifyPropertyChanged, IDisposable, IClosable, Serializable {
    protected String displayName;

    /**
     * Only checks the name, and verifyPropertyName is empty here, so nothing happens by default.
     */
    protected void onPropertyChange(String propertyName) {
        verifyPropertyName(propertyName);
    }

    protected void verifyPropertyName(String propertyName) {
    }

    @Override
    public void dispose() {

    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void onDispose() {

    }

    @Override
    public void propertyChanged() {

    }

    public void initOpenAct() {

    }

    public void initCloseAct() {

    }
}
