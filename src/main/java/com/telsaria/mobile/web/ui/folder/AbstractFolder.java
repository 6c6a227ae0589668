/*
 * Holds the state shared by a folder node in the mobile folder tree: its folder entity, the
 * entities of its child folders, a count and the navigation button that shows that count.
 * Subclasses decide how the count is computed and how a refreshed child's state is copied back
 * into its parent.
 */
package com.telsaria.mobile.web.ui.folder;

import com.telsaria.cuba.core.entity.AbstractSearchFolder;
import com.vaadin.addon.touchkit.ui.NavigationButton;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFolder<T extends AbstractSearchFolder> implements IFolder {

    private NavigationButton navigateButton;
    /**
     * Starts empty, which CompositeFolder treats as a leaf whose count comes from its own entity's
     * quantity.
     */
    private List<T> childEntity = new ArrayList<>();
    private T entity;
    /**
     * Defaults to 0 until a subclass computes a count.
     */
    private Integer counter = 0;

    public void setNavigateButton(NavigationButton navigateButton) {
        this.navigateButton = navigateButton;
    }

    protected void addChildEntity(T folder) {
        this.childEntity.add(folder);
    }

    public List<T> getChildEntity() {
        return childEntity;
    }

    public void setChildEntity(List<T> childEntity) {
        this.childEntity = childEntity;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public NavigationButton getComponent() {
        return navigateButton;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }
    protected abstract void setEntityCount();
    /**
     * Called on a parent after the given child has refreshed.
     */
    protected abstract void synchronize(CompositeFolder abstractFolder);
}
