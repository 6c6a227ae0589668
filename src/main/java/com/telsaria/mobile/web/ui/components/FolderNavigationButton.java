/*
 * Navigation button that shows a folder's item count as its description. refresh does nothing
 * until a folder is attached with setCompositeFolder. After that it refreshes the folder and
 * copies a counter that is neither null nor zero into count and the description.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.mobile.web.ui.folder.CompositeFolder;
import com.vaadin.addon.touchkit.ui.NavigationButton;

/*
navigation button for a folder
that shows the folder counter in its description
 */
public class FolderNavigationButton extends NavigationButton {
    private CompositeFolder compositeFolder;
    private  Integer count = 0;

    public FolderNavigationButton(String caption) {
        super(caption);
    }

    public void setCompositeFolder(CompositeFolder compositeFolder) {
        this.compositeFolder = compositeFolder;
    }
    public void refresh() {
        if (compositeFolder ==null)return;
        compositeFolder.refresh();
        Integer counter = compositeFolder.getCounter();
        // A null or zero counter leaves count and the description unchanged, so both keep the last
        // non-zero value.
        if (counter != null && counter != 0 ) {
            count = counter;
            setDescription(count.toString());
        }

    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }


}
