/*
 * Serves as the base for folder list screens. refresh calls refresh on every registered navigation
 * button, and message lookup redirects folder-collection packages to the configured message packs.
 * The buttons are kept in a list created on first registration, so refresh before any registration
 * does nothing.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.sys.MobileAppConf;
import com.telsaria.mobile.web.ui.components.FolderNavigationButton;
import com.telsaria.mobile.web.ui.folder.CompositeFolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFolderCollectionView extends AbstractCollectionView {
    private static final String UI_FOLDERCOLLECTION = ".ui.foldercollection";
    private List<FolderNavigationButton> folderNavigationButtonList;

    protected String getCounter(CompositeFolder abstractFolder, String counter) {
        Integer quantity = abstractFolder.getCounter();
        // Keeps the given default when the folder counter is null or zero: a counter of 5 returns
        // "5", and 0 returns the default text.
        if (quantity != null && quantity != 0)
            counter = quantity.toString();
        return counter;
    }
    public void addRefreshedNavigationButton(FolderNavigationButton navigationButton) {
        // Created lazily; duplicates are kept, so a button added twice refreshes twice.
        if (folderNavigationButtonList == null) {
            folderNavigationButtonList = new ArrayList<FolderNavigationButton>();
        }
        folderNavigationButtonList.add(navigationButton);
    }

    @Override
    public void refresh() {
        if (folderNavigationButtonList == null) {
            return;
        }
        for (FolderNavigationButton folderNavigationButton : folderNavigationButtonList) {
            folderNavigationButton.refresh();
        }
    }

    @Override
    protected String getMessage(String key) {
        String messagesPack = MobileAppConf.getMessagesPack();
        String msgPackage = getMsgPackage();
        if (msgPackage.contains(UI_FOLDERCOLLECTION)) {
            // The configured packs are split on spaces and each one gets the suffix: "a b" becomes
            // "a.ui.foldercollection b.ui.foldercollection ", with a trailing space, and that
            // string replaces the package passed to Messages.
            String[] splitPack = messagesPack.split(" ");
            String packMsg = "";
            for (String pack : splitPack) {
                packMsg += pack + UI_FOLDERCOLLECTION + " ";
            }
            msgPackage = packMsg;
        }
        return AppBeans.get(Messages.class).getMessage(msgPackage, key);
    }
}
