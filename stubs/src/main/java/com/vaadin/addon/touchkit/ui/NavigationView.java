/*
 * Stand-in (stubs/) for the TouchKit add-on's NavigationView: a layout filling its navigation
 * manager, with a navigation bar on top (a back button on the left, the caption, an optional right
 * component), the content, which scrolls, and an optional toolbar at the bottom (theme rules
 * .v-csslayout-navigation-view*).
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.terminal.PaintException;
import com.vaadin.terminal.PaintTarget;
import com.vaadin.terminal.gwt.client.MouseEventDetails;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

public class NavigationView extends CssLayout {

    private static final String BACK_BUTTON_CAPTION = "\u2039";
    private static final String BACK_BUTTON_STYLE_NAME = "back";

    private static final String STYLE_NAME = "navigation-view";
    private static final String CONTENT_STYLE_NAME = "navigation-view-content";

    private final NavigationBar navigationBar = new NavigationBar();
    private final CssLayout contentArea = new CssLayout();
    private Component content;
    private Component toolbar;
    private Component previousComponent;
    private String caption;
    private boolean painting;
    private int scrollPosition;

    public NavigationView() {
        setSizeFull();
        addStyleName(STYLE_NAME);
        contentArea.setStyleName(CONTENT_STYLE_NAME);
        contentArea.setWidth("100%");
        addComponent(navigationBar);
        addComponent(contentArea);
        setLeftComponent(new BackButton());
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    /**
     * Shows the caption in the navigation bar.
     */
    @Override
    public void setCaption(String caption) {
        this.caption = caption;
        navigationBar.setCaption(caption);
    }

    /**
     * While the view paints itself the caption is hidden, because the enclosing layout would
     * otherwise draw it a second time above the navigation bar.
     */
    @Override
    public String getCaption() {
        return painting ? null : caption;
    }

    @Override
    public void paint(PaintTarget target) throws PaintException {
        painting = true;
        try {
            super.paint(target);
        } finally {
            painting = false;
        }
    }

    public Component getContent() {
        return content;
    }

    /**
     * Places the component below the navigation bar, replacing the previous content.
     */
    public void setContent(Component content) {
        contentArea.removeAllComponents();
        this.content = content;
        if (content != null) {
            contentArea.addComponent(content);
        }
    }

    /**
     * Places the component at the bottom of the view, below the content.
     */
    public void setToolbar(Component toolbar) {
        if (this.toolbar != null && this.toolbar.getParent() == this) {
            removeComponent(this.toolbar);
        }
        this.toolbar = toolbar;
        if (toolbar != null) {
            addComponent(toolbar);
        }
    }

    public Component getLeftComponent() {
        return navigationBar.getLeftComponent();
    }

    /**
     * Replaces the back button the view starts with.
     */
    public void setLeftComponent(Component component) {
        navigationBar.setLeftComponent(component);
    }

    public Component getRightComponent() {
        return navigationBar.getRightComponent();
    }

    public void setRightComponent(Component component) {
        navigationBar.setRightComponent(component);
    }

    /**
     * Sets where the back button goes; without it the button goes back in the navigation manager.
     */
    public void setPreviousComponent(Component previousComponent) {
        this.previousComponent = previousComponent;
    }

    /**
     * Returns the navigation manager the view is in, or null.
     */
    public NavigationManager getNavigationManager() {
        Component parent = getParent();
        return parent instanceof NavigationManager ? (NavigationManager) parent : null;
    }

    /**
     * Keeps the requested scroll position; the default widgetset's layout does not scroll.
     */
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * The bar hides what does not fit its height and holds its floating side components.
     */
    @Override
    protected String getCss(Component c) {
        return c == navigationBar ? "overflow: hidden" : null;
    }

    private void navigateBack() {
        NavigationManager manager = getNavigationManager();
        if (manager == null) {
            return;
        }
        if (previousComponent != null) {
            manager.navigateTo(previousComponent);
        } else {
            manager.navigateBack();
        }
    }

    /**
     * Goes back before its click listeners run, so they see the view gone back to as the current
     * one (and the one before it, if any, as the previous one).
     */
    private class BackButton extends Button {

        BackButton() {
            super(BACK_BUTTON_CAPTION);
            addStyleName(BACK_BUTTON_STYLE_NAME);
        }

        @Override
        protected void fireClick() {
            navigateBack();
            super.fireClick();
        }

        @Override
        protected void fireClick(MouseEventDetails details) {
            navigateBack();
            super.fireClick(details);
        }
    }
}
