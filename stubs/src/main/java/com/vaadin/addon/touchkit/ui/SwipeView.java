/*
 * Stand-in (stubs/) for the TouchKit add-on's SwipeView: a layout that remembers its position among
 * the views the user can swipe between.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.ui.CssLayout;

public class SwipeView extends CssLayout {

    private int scrollPosition;

    public SwipeView() {
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
}
