/*
 * Screen contract that hands the picked item, or a back action, to a listener.
 */
package com.telsaria.mobile.web.ui.workflow.base;

public interface Lookup extends Window {
    void setLookupListener(Listener lookupListener);

    interface Listener<T> {
        void onSelect(T selected);
        void onBackAction();
    }
}
