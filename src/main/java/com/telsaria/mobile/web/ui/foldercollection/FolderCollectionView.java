/*
 * A mobile view that lists the child folders of a CompositeFolder as navigation buttons, each
 * showing the folder's localized name and its count. initView reads an optional caption key and
 * the CompositeFolder from the transaction parameters, builds a full-size layout, and adds one
 * button for each child node that has an entity. Each button is attached to its node with
 * setNavigateButton, so later calls to setEntityCount update that button's count, and it is
 * registered as a refreshed button. The header's left button asks the previous view, or this one
 * if there is none, to return to navigation with counts refreshed.
 */
package com.telsaria.mobile.web.ui.foldercollection;

import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractCollectionView;
import com.telsaria.mobile.web.ui.abstractview.AbstractFolderCollectionView;
import com.telsaria.mobile.web.ui.components.FolderNavigationButton;
import com.telsaria.mobile.web.ui.folder.CompositeFolder;
import com.telsaria.mobile.web.ui.style.Styles;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.FormLayout;

import java.util.Collection;

public class FolderCollectionView extends AbstractFolderCollectionView {

    private static final String PILL_BUTTON_STYLE = Styles.getPillButtonStyle();
    private static final String EMPTY_COUNTER = "";
    private static final String FULL_WIDTH_IN_PERCENT = "100%";
    private static final String FULL_HEIGHT_IN_PERCENT = "100%";


    @Override
    public void initView(TransactionParameters param) {
        // The caption is optional; without it the view keeps its current caption.
        Object mainCaption = param.get("caption");
        if(mainCaption != null) {
            setCaption(getMessage((String) mainCaption));
        }
        setWidth(FULL_WIDTH_IN_PERCENT);
        setHeight(FULL_HEIGHT_IN_PERCENT);
        CssLayout root = new CssLayout();
        root.setWidth(FULL_WIDTH_IN_PERCENT);
        root.setMargin(true);
        // The value under this key must be a CompositeFolder, because it is cast without a check.
        final CompositeFolder compositeAppFolder = (CompositeFolder) param.get("AppFolderRepository");
        Collection<CompositeFolder> appFolderCollection = compositeAppFolder.getChildFolders();
        switchInitFoldersStyle(root, appFolderCollection);
        setContent(root);
        initLeftComponent();
    }

    private void initLeftComponent() {
        final Button leftComponent = (Button) getLeftComponent();
        leftComponent.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                final TransactionParameters transactionParameters = new TransactionParameters();
                transactionParameters.put("id","GoToNavView");
                transactionParameters.put("buttonClickParam", null);
                // Asks the receiving view to refresh folder counts.
                transactionParameters.put("RefreshCount", true);
                Component component = getNavigationManager().getPreviousComponent();
                // Falls back to the current view when there is no previous one.
                if (component == null) {
                    component = getNavigationManager().getCurrentComponent();
                }
                // Only an AbstractCollectionView is notified; any other component is ignored.
                if (component instanceof AbstractCollectionView) {
                    ((AbstractCollectionView) component).notifyObservers(transactionParameters);
                }
            }
        });
    }

    private void switchInitFoldersStyle(final CssLayout root, final Collection<CompositeFolder> appFolderCollection) {
        // Adds no folder layout at all when there are no child folders.
        if(appFolderCollection != null && !appFolderCollection.isEmpty()) {
            initFoldersContainer(root, appFolderCollection);
        }
    }

    private void initFoldersContainer(CssLayout root, Collection<CompositeFolder> folderCollection) {
        FormLayout appFoldersVerticalComponentGroup = new FormLayout();
        initFolders(appFoldersVerticalComponentGroup, folderCollection);
        root.addComponent(appFoldersVerticalComponentGroup);
    }

    private void initFolders(FormLayout appFoldersVerticalComponentGroup, Collection<CompositeFolder> dataSource) {
        for (CompositeFolder compositeFolder : dataSource) {
            Folder currentFolder = compositeFolder.getEntity();
            // Skips nodes without an entity, because getName would fail on them.
            if(currentFolder != null) {
                String currentFolderName = compositeFolder.getName();
                String caption = getMessage(currentFolderName);
                FolderNavigationButton navigationButton = new FolderNavigationButton(caption);
                // The debug id is the raw folder name, not the localized caption.
                navigationButton.setDebugId(currentFolderName);
                // Links the node to this button, so CompositeFolder.setComponentCounter updates
                // this button on a later refresh.
                compositeFolder.setNavigateButton(navigationButton);
                String counter = EMPTY_COUNTER;
                // Starts from the empty string, so the description stays blank unless a count
                // replaces it.
                counter = getCounter(compositeFolder, counter);
                navigationButton.setDescription(counter);
                navigationButton.addListener(new AbstractCollectionView.FolderHierarchyViewClickEvent(compositeFolder));
                navigationButton.addStyleName(PILL_BUTTON_STYLE);
                appFoldersVerticalComponentGroup.addComponent(navigationButton);
                // Links the button back to its node, the reverse of setNavigateButton above.
                navigationButton.setCompositeFolder(compositeFolder);
                addRefreshedNavigationButton(navigationButton);
            }
        }
    }
}
