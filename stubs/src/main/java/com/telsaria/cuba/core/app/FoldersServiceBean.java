/*
 * Stand-in (stubs/) for the platform's FoldersService: the folders stored in the database.
 */
package com.telsaria.cuba.core.app;

import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.security.entity.SearchFolder;

import java.util.ArrayList;
import java.util.List;

public class FoldersServiceBean implements FoldersService {

    private final DataService dataService;

    public FoldersServiceBean(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    public List<AppFolder> loadAppFolders() {
        LoadContext ctx = new LoadContext(AppFolder.class);
        ctx.setQueryString("select f from sys$AppFolder f order by f.name");
        return reloadAppFolders(dataService.<AppFolder>loadList(ctx));
    }

    // Unfinished until the issue "Folders, card lists, notifications and full-text search": the quantity.
    @Override
    public List<AppFolder> reloadAppFolders(List<AppFolder> folders) {
        return new ArrayList<>(folders);
    }

    @Override
    public List<SearchFolder> loadSearchFolders() {
        LoadContext ctx = new LoadContext(SearchFolder.class);
        ctx.setQueryString("select f from sec$SearchFolder f order by f.name");
        return dataService.loadList(ctx);
    }
}
