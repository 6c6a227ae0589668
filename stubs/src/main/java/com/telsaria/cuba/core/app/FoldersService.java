/*
 * Stand-in (stubs/) for the platform's FoldersService: the user's application folders with their
 * card counts, and the user's search folders.
 */
package com.telsaria.cuba.core.app;

import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.security.entity.SearchFolder;

import java.util.List;

public interface FoldersService {

    String NAME = "cuba_FoldersService";

    /** The application folders visible to the user, with their quantity; may contain duplicates. */
    List<AppFolder> loadAppFolders();

    /** The same folders, in the same order, with their quantity counted again. */
    List<AppFolder> reloadAppFolders(List<AppFolder> folders);

    /** The user's search folders. */
    List<SearchFolder> loadSearchFolders();
}
