package com.telsaria.mobile.web.viewmodel;

import java.io.Serializable;

/**
 * This interface is used to notify clients that a property value has changed
 */
public interface INotifyPropertyChanged
        extends Serializable {
    /**
     * Method executed when property is changed
     */
    public void onPropertyChanged();

    /**
     * Method which allows to handle event when some property changes
     */
    public void propertyChanged();
}
