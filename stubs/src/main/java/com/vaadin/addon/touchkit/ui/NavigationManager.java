/*
 * Stand-in (stubs/) for the TouchKit add-on's NavigationManager: a layout that shows one component
 * at a time, keeps the components behind it (the breadcrumb) and the next one, and tells listeners
 * which way the user went.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.terminal.PaintException;
import com.vaadin.terminal.PaintTarget;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.CssLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The current, next and previous components (and the older ones of the breadcrumb) are all children
 * of the manager, so a view can reach it as its parent, but only the current one is painted.
 */
public class NavigationManager extends CssLayout {

    private Component currentComponent;
    private Component nextComponent;
    /** The components behind the current one, the previous component first. */
    private final LinkedList<Component> breadcrumb = new LinkedList<Component>();
    private boolean maintainBreadcrumb = true;
    private final List<NavigationListener> listeners = new ArrayList<NavigationListener>();

    /**
     * A manager fills the space it is given, as its views do.
     */
    public NavigationManager() {
        setSizeFull();
    }

    public NavigationManager(Component initialView) {
        this();
        setCurrentComponent(initialView);
    }

    /**
     * Shows the component. Going to a component of the breadcrumb goes back to it; any other
     * component is shown in front of the current one. Null and the current component are ignored.
     */
    public void navigateTo(Component component) {
        if (component == null || component == currentComponent) {
            return;
        }
        if (breadcrumb.contains(component)) {
            goBackTo(component);
            return;
        }

        Component oldCurrent = currentComponent;
        Component oldNext = nextComponent;
        nextComponent = null;
        List<Component> dropped = new ArrayList<Component>();
        if (oldCurrent != null) {
            if (!maintainBreadcrumb) {
                dropped.addAll(breadcrumb);
                breadcrumb.clear();
            }
            breadcrumb.addFirst(oldCurrent);
        }
        currentComponent = component;
        adopt(component);
        release(oldNext);
        for (Component c : dropped) {
            release(c);
        }
        // Switches views at once, unlike TouchKit's manager, which animates the slide on the
        // client.
        currentComponentChanged();
        fireNavigation(NavigationEvent.Direction.FORWARD);
    }

    /**
     * Shows the previous component; the current one becomes the next. Does nothing when there is no
     * previous component.
     */
    public void navigateBack() {
        if (!breadcrumb.isEmpty()) {
            goBackTo(breadcrumb.getFirst());
        }
    }

    private void goBackTo(Component target) {
        List<Component> skipped = new ArrayList<Component>();
        Component c;
        while ((c = breadcrumb.removeFirst()) != target) {
            skipped.add(c);
        }
        Component oldNext = nextComponent;
        nextComponent = currentComponent;
        currentComponent = target;
        release(oldNext);
        for (Component s : skipped) {
            release(s);
        }
        currentComponentChanged();
        fireNavigation(NavigationEvent.Direction.BACK);
    }

    public Component getCurrentComponent() {
        return currentComponent;
    }

    /**
     * Shows the component in place of the current one, without touching the breadcrumb and without
     * a navigation event.
     */
    public void setCurrentComponent(Component component) {
        if (component == currentComponent) {
            return;
        }
        Component oldCurrent = currentComponent;
        breadcrumb.remove(component);
        if (component == nextComponent) {
            nextComponent = null;
        }
        currentComponent = component;
        adopt(component);
        release(oldCurrent);
        currentComponentChanged();
    }

    public Component getPreviousComponent() {
        return breadcrumb.isEmpty() ? null : breadcrumb.getFirst();
    }

    /**
     * Replaces the previous component, the one {@link #navigateBack()} goes to.
     */
    public void setPreviousComponent(Component component) {
        Component oldPrevious = breadcrumb.isEmpty() ? null : breadcrumb.removeFirst();
        if (component != null) {
            breadcrumb.remove(component);
            if (component == nextComponent) {
                nextComponent = null;
            }
            breadcrumb.addFirst(component);
            adopt(component);
        }
        release(oldPrevious);
    }

    public void setNextComponent(Component component) {
        Component oldNext = nextComponent;
        if (component != null) {
            breadcrumb.remove(component);
        }
        nextComponent = component;
        adopt(component);
        release(oldNext);
    }

    /**
     * With true (the default) every component navigated away from is kept, so repeated
     * {@link #navigateBack()} calls retrace the way; with false only the previous one is kept.
     */
    public void setMaintainBreadcrump(boolean maintainBreadcrumb) {
        this.maintainBreadcrumb = maintainBreadcrumb;
    }

    public void addListener(NavigationListener listener) {
        listeners.add(listener);
    }

    /**
     * A component taken out of the manager (for example added to another container) leaves its
     * place in the navigation too.
     */
    @Override
    public void removeComponent(Component c) {
        if (c == currentComponent) {
            currentComponent = null;
        }
        if (c == nextComponent) {
            nextComponent = null;
        }
        breadcrumb.remove(c);
        super.removeComponent(c);
    }

    /**
     * Paints only the current component; the others stay children without being drawn.
     */
    @Override
    public void paintContent(PaintTarget target) throws PaintException {
        LinkedList<Component> children = components;
        components = new LinkedList<Component>();
        if (currentComponent != null) {
            components.add(currentComponent);
        }
        try {
            super.paintContent(target);
        } finally {
            components = children;
        }
    }

    private void adopt(Component c) {
        if (c != null && c.getParent() != this) {
            super.addComponent(c);
        }
    }

    /**
     * Takes the component out of the manager unless it still has a place in the navigation.
     */
    private void release(Component c) {
        if (c != null && c != currentComponent && c != nextComponent && !breadcrumb.contains(c)
                && c.getParent() == this) {
            super.removeComponent(c);
        }
    }

    /**
     * The client forgets a child that is not painted, so a component shown again is painted in full.
     */
    private void currentComponentChanged() {
        requestRepaint();
        if (currentComponent instanceof ComponentContainer) {
            ((ComponentContainer) currentComponent).requestRepaintAll();
        } else if (currentComponent != null) {
            currentComponent.requestRepaint();
        }
    }

    private void fireNavigation(NavigationEvent.Direction direction) {
        NavigationEvent event = new NavigationEvent(this, direction);
        for (NavigationListener listener : new ArrayList<NavigationListener>(listeners)) {
            listener.navigate(event);
        }
    }

    public interface NavigationListener extends Serializable {
        void navigate(NavigationEvent event);
    }

    public static class NavigationEvent extends Component.Event {

        public enum Direction {
            FORWARD, BACK
        }

        private final Direction direction;

        public NavigationEvent(NavigationManager source, Direction direction) {
            super(source);
            this.direction = direction;
        }

        public Direction getDirection() {
            return direction;
        }
    }
}
