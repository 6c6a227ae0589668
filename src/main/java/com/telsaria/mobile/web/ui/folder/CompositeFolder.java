/*
 * Builds a tree of folder nodes whose counts are reloaded from the folders service and summed from
 * the leaves upward. refresh first reloads this node's entities, then refreshes each child node
 * recursively and passes the child's entity back into this node's list of child entities through
 * synchronize. It computes this node's own count only after that, so a parent sums quantities its
 * children have already updated. Nodes must be joined with add, which keeps childFolders and the
 * inherited list of child entities in the same order.
 */
package com.telsaria.mobile.web.ui.folder;

import com.telsaria.cuba.core.app.FoldersService;
import com.telsaria.cuba.core.entity.AbstractSearchFolder;
import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.cuba.core.global.AppBeans;
import com.vaadin.addon.touchkit.ui.NavigationButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeFolder extends AbstractFolder {

    private List<CompositeFolder> childFolders = new ArrayList<>();

    @Override
    public void refresh() {
        // Reloads before the loop so that synchronize matches each child against the fresh
        // entities.
        refreshCounter();
        for(CompositeFolder abstractFolder : childFolders) {
            abstractFolder.refresh();
            synchronize(abstractFolder);
        }
        // Runs last so the sum uses the quantities that synchronize has just written.
        setEntityCount();
    }

    @Override
    public void refreshCounter() {
        FoldersService foldersServiceBean = AppBeans.get(FoldersService.NAME);
        List<AppFolder> childEntity = getChildEntity();
        if(childEntity != null) {
            // A node with no child entities reloads only its own entity, passed as a one-element
            // list, and keeps the first result.
            if (childEntity.isEmpty()) {
                Folder currentFolder = getEntity();
                if(currentFolder instanceof AppFolder) {
                    setEntity((AbstractSearchFolder) foldersServiceBean.reloadAppFolders(Arrays.asList((AppFolder) currentFolder))
                            .get(0));
                }
            } else if (childEntity.get(0) instanceof AppFolder) {
                // Replaces the list of child entities with the reloaded instances.
                setChildEntity(foldersServiceBean.reloadAppFolders(childEntity));
            }
        }
        if (childEntity != null && !childEntity.isEmpty() && childEntity.get(0) instanceof AppFolder) {
            setChildEntity(foldersServiceBean.reloadAppFolders(childEntity));
        }
    }

    public String getName() {
        return getEntity().getName();
    }

    public void add(CompositeFolder abstractFolder) {
        this.childFolders.add(abstractFolder);
        // Keeps the list of child entities in step with childFolders, in the same order.
        addChildEntity(abstractFolder.getEntity());
    }

    public List<CompositeFolder> getChildFolders() {
        return childFolders;
    }

    @Override
    protected void setEntityCount() {
        Folder folder = getEntity();
        // Only AppFolder entities get a count; other folders leave the counter and the button
        // unchanged.
        if(folder instanceof AppFolder) {
            List<AppFolder> appFolderList = getChildEntity();
            Integer counter = 0;
            // With children, the count is their sum: quantities 3, null and 5 give 8. A leaf keeps
            // its own reloaded quantity.
            if(!appFolderList.isEmpty()) {
                counter = getCounter(appFolderList);
            } else {
                counter = ((AppFolder) folder).getQuantity();
            }
            ((AppFolder)folder).setQuantity(counter);
            // The count is stored on the entity, the node and the button, so a parent's
            // synchronize sees it.
            setCounter(counter);
            setComponentCounter(counter);
        }
    }

    @Override
    protected void synchronize(CompositeFolder abstractFolder) {
        Folder folder = abstractFolder.getEntity();
        List<AppFolder> appFolderList = getChildEntity();
        // Matches by equals against the reloaded entities and gives the child the fresh instance,
        // which keeps the count the child has just summed from its own children.
        if(appFolderList != null && !appFolderList.isEmpty() && appFolderList.get(0) instanceof AppFolder) {
            for (AppFolder appFolder : appFolderList) {
                if (appFolder.equals(folder)) {
                    appFolder.setQuantity(((AppFolder) folder).getQuantity());
                    abstractFolder.setEntity(appFolder);
                }
            }
        }
    }

    private Integer getCounter(List<AppFolder> appFolderList) {
        Integer counter = 0;
        for(AppFolder appFolder : appFolderList) {
            Integer quantity = appFolder.getQuantity();
            // A null quantity counts as 0, so the sum never unboxes null.
            if(quantity == null) {
                quantity = 0;
            }
            counter += quantity;
        }
        return counter;
    }

    private void setComponentCounter(Integer counter) {
        NavigationButton navigationButton = getComponent();
        if(navigationButton != null) {
            // Null or 0 clears the description, so the button shows no number instead of "0".
            if(counter == null || counter == 0) {
                navigationButton.setDescription("");
            } else {
                navigationButton.setDescription(counter.toString());
            }
        }
    }

    /**
     * Tests the child nodes, not the list of child entities.
     */
    public boolean isEmpty() {
        return childFolders.isEmpty();
    }
}
