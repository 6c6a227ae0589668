/*
 * An application folder entity that meets IFolder with refresh and refreshCounter doing nothing.
 */
package com.telsaria.mobile.web.ui.folder;

import com.telsaria.cuba.core.entity.AppFolder;

public class MobileFolder extends AppFolder implements IFolder {

    @Override
    public void refresh() {
    }

    @Override
    public void refreshCounter() {
    }
}
