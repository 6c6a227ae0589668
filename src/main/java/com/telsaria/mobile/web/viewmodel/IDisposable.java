package com.telsaria.mobile.web.viewmodel;

/**
 * Disposal hooks for view models.
 */
public interface IDisposable {
    /**
     * Method executed when view model is disposing
     */
    public void onDispose();

    /**
     * Method called when object is disposed
     */
    public void dispose();
}
