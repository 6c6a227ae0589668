/*
 * Loads search folders from the CUBA folders service and adds each one to the inherited data
 * source unless its name is in the configured hide list.
 */
package com.telsaria.mobile.web.ui.foldercollection;

import com.telsaria.cuba.core.app.FoldersService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.security.entity.SearchFolder;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.repository.AbstractRepository;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SearchFolderRepository extends AbstractRepository {

    /**
     * Read once, when the class loads, so every instance shares the same list.
     */
    private static List<String> hideFolder = MobileAppConfigHelper.getHideFolders();

    @Override
    public void load(Map<String, Object> params) {
        FoldersService foldersServiceBean = (FoldersService) AppBeans.get("cuba_FoldersService");
        List<SearchFolder> searchFolders = foldersServiceBean.loadSearchFolders();
        for (SearchFolder currentSearchFolder : searchFolders) {
            String folderName = currentSearchFolder.getName();
            // Matching uses exact names through List.contains. load only appends to dataSource and
            // does not clear it itself.
            if (!hideFolder.contains(folderName)) {
                ((Collection) dataSource).add(currentSearchFolder);
            }
        }
    }
}
