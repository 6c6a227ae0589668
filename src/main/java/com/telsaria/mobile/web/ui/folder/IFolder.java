/*
 * Contract for folder nodes that reload their data and recompute counts.
 */
package com.telsaria.mobile.web.ui.folder;

public interface IFolder {
    void refresh();
    void refreshCounter();
}
