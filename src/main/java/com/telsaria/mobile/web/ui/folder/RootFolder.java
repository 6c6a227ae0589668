/*
 * Totals the quantities of the application folders registered under a root folder and stores the
 * total on the root. Children are registered with add. refreshCounter then reloads them through
 * the folders service and sums their quantities into the root, and getCounter reads that total
 * back.
 */
package com.telsaria.mobile.web.ui.folder;

import com.telsaria.cuba.core.app.FoldersService;
import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.core.global.AppBeans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RootFolder {

    private AppFolder rootAppFolder;
    /**
     * An ArrayList, which the List cast in refreshCounter depends on.
     */
    private Collection<AppFolder> childAppFolderCollection = new ArrayList<>();

    public RootFolder(AppFolder rootAppFolder) {
        this.rootAppFolder = rootAppFolder;
    }

    public AppFolder getRootAppFolder() {
        return rootAppFolder;
    }

    public void add(AppFolder appFolder) {
        this.childAppFolderCollection.add(appFolder);
    }

    public void refreshCounter() {
        Integer counter = 0;
        FoldersService foldersServiceBean = AppBeans.get(FoldersService.NAME);
        // Sums the reloaded copies, not the instances passed to add.
        List<AppFolder> appFolders = foldersServiceBean.reloadAppFolders((List<AppFolder>) childAppFolderCollection);
        for(AppFolder appFolder : appFolders) {
            Integer quantity = appFolder.getQuantity();
            // As in CompositeFolder, a null quantity counts as 0.
            counter += quantity != null ? quantity : 0;
        }
        // Quantities 2 and 4 give 6. With no children the root is set to 0.
        rootAppFolder.setQuantity(counter);
    }

    public Integer getCounter() {
        return rootAppFolder.getQuantity();
    }
}
