/*
 * Loads the application folders that the mobile UI shows into the inherited data source, and
 * reloads given folders on request. load removes duplicates while keeping the service's order and
 * skips any folder named in the configured hide list. It keeps a remaining folder only if its name
 * has a localized message or is in the configured list of custom folders. reload replaces the data
 * source with the reloaded folders.
 */
package com.telsaria.mobile.web.ui.foldercollection;

import com.telsaria.cuba.core.app.FoldersService;
import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.repository.AbstractRepository;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppFolderRepository extends AbstractRepository {

    /**
     * Static, so both lists are read once, when the class is first loaded.
     */
    private static List<String> hideFolder = MobileAppConfigHelper.getHideFolders();
    private static List<String> showCustomFolders = MobileAppConfigHelper.getShowCustomFolders();

    @Override
    public void load(Map<String, Object> param) {
        FoldersService foldersServiceBean = AppBeans.get(FoldersService.NAME);
        List<AppFolder> appFolders = foldersServiceBean.loadAppFolders();
        // The LinkedHashSet drops folders that are equal to an earlier one and keeps the order in
        // which they first appear.
        Set<AppFolder> uniqueAppFolders = new LinkedHashSet<>(appFolders);
        for(AppFolder folder : uniqueAppFolders) {
            String folderName = folder.getName();
            // The hide list wins: a hidden name is dropped even if it is also in the custom list.
            if(!hideFolder.contains(folderName)) {
                if(existLocale(folder) || showCustomFolders.contains(folderName)) {
                    ((Collection) dataSource).add(folder);
                }
            }
        }
    }

    private boolean existLocale(Folder currentFolder) {
        String currentFolderName = currentFolder.getName();
        String localeName = AppBeans.get(Messages.class).getMessage(SearchFolderRepository.class.getPackage().toString(), currentFolderName);
        // A message that comes back equal to the folder name is taken to mean that no localization
        // exists.
        return !currentFolderName.equals(localeName);
    }

    public List<AppFolder> reload(List<AppFolder> appFolderList) {
        FoldersService foldersServiceBean = AppBeans.get(FoldersService.NAME);
        List<AppFolder> appFolders = foldersServiceBean.reloadAppFolders(appFolderList);
        // Replaces the data source rather than merging into it.
        this.dataSource = (Collection<Entity>) (Collection) appFolders;
        return appFolders;
    }
}
