/*
 * Builds the root navigation screen: a full-text search view on top, then captioned groups of
 * pill-style navigation buttons for application folders, search folders and the info folder, each
 * taken from the transaction parameters. initView does all the building, and registerObserver
 * relies on it having run first, because it forwards the observer to the search view that initView
 * creates. initRootFoldersContainer turns one folder collection into a group and keeps the group
 * only if it received buttons. initRootFolders makes one button per folder that has an entity,
 * setting its icon from a static name-to-icon map, its click handler and its counter text.
 * Search-folder buttons go through createSearchNavigationButton, which may hide them.
 */
package com.telsaria.mobile.web.ui.foldercollection;

import com.telsaria.cuba.core.entity.AbstractSearchFolder;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.cuba.security.entity.SearchFolder;
import com.telsaria.mobile.web.pattern.observer.Observer;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractCollectionView;
import com.telsaria.mobile.web.ui.abstractview.AbstractFolderCollectionView;
import com.telsaria.mobile.web.ui.components.FolderNavigationButton;
import com.telsaria.mobile.web.ui.filter.FTSView;
import com.telsaria.mobile.web.ui.filter.FilterView;
import com.telsaria.mobile.web.ui.folder.CompositeFolder;
import com.telsaria.mobile.web.ui.info.InfoRepository;
import com.telsaria.mobile.web.ui.style.Styles;
import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.terminal.Resource;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RootFolderCollectionView extends AbstractFolderCollectionView
{
    private static final String PILL_BUTTON_STYLE = Styles.getPillButtonStyle();
    private static final String NAV_FOLDER_ADD_STYLE = "nav-folder";
    private static Resource tasksIcon = new ThemeResource("graphics/ico/tasks.png");
    private static Resource docsIcon = new ThemeResource("graphics/ico/docs.png");
    private static Resource officeIcon = new ThemeResource("graphics/ico/office.png");
    private static Resource searchIcon = new ThemeResource("graphics/ico/search.png");
    private static Resource attentionIcon = new ThemeResource("graphics/ico/attention.png");
    private static final String APP_FOLDER_DOC_DOCS = "AppFolder_doc.docs";
    private static final String APP_FOLDER_TASK_TASKS = "AppFolder_task.tasks";
    private static final String APP_FOLDER_DOC_OFFICE = "AppFolder_doc.office";
    private static final String FULL_WIDTH_IN_PERCENT = "100%";
    private static final String FULL_HEIGHT_IN_PERCENT = "100%";
    private static final String DEFAULT = "Default";

    /**
     * Keys are raw, untranslated folder names. A name with no entry falls back to searchIcon in
     * initIcon, so the "Default" entry gives the same icon as the fallback. The "cardInfoFolder"
     * key matches the name that initNavigationButton gives a self-refreshing counter.
     */
    private static final Map<String, Resource> iconMap = new HashMap<String, Resource>()
    {
        {
            put(APP_FOLDER_DOC_DOCS, docsIcon);
            put(APP_FOLDER_TASK_TASKS, tasksIcon);
            put(APP_FOLDER_DOC_OFFICE, officeIcon);
            put(DEFAULT, searchIcon);
            put("cardInfoFolder", attentionIcon);
        }
    };
    /**
     * Null until initView creates it, so registerObserver can only be called after initView.
     */
    private FilterView fullTextSearchView;

    @Override
    public void registerObserver(Observer o) {
        super.registerObserver(o);
        fullTextSearchView.registerObserver(o);
    }

    @Override
    public void initView(TransactionParameters params) {
        // The caption entry is optional; without it the view keeps whatever caption it already
        // had.
        Object mainCaption = params.get("caption");
        if (mainCaption != null) {
            setCaption(getMessage((String) mainCaption));
        }

        setWidth(FULL_WIDTH_IN_PERCENT);
        setHeight(FULL_HEIGHT_IN_PERCENT);
        final CssLayout root = new CssLayout();

        root.setWidth(FULL_WIDTH_IN_PERCENT);
        root.setMargin(true);

        // The search view gets the same parameters and is added first, so it sits above every
        // folder group.
        fullTextSearchView = new FTSView(params);
        root.addComponent(fullTextSearchView);

        //application folders
        CompositeFolder compositeAppFolder = (CompositeFolder) params.get("AppFolderRepository");
        Collection<CompositeFolder> appRootFolderCollection =
                compositeAppFolder.getChildFolders();

        //search folders
        CompositeFolder compositeSearchFolder = (CompositeFolder) params.get("SearchFolderRepository");
        Collection<CompositeFolder> searchFolderCollection =
                compositeSearchFolder.getChildFolders();

        //info folder
        CompositeFolder compositeInfoFolder = (CompositeFolder) params.get("infoFolder");
        Collection<CompositeFolder> infoFolderCollection = compositeInfoFolder.getChildFolders();

        // Only the application and search collections are checked here; if either is null, no
        // group is built at all, the info group included.
        if (((appRootFolderCollection != null) && (searchFolderCollection != null))) {

            Object appCaption = params.get("appFolderCaption");
            String appCaptionMsg = getMessage((String) appCaption);

            if (!appRootFolderCollection.isEmpty()) {
                // Groups are added in a fixed order: application, then search, then info, each
                // only when its collection is non-empty.
                initRootFoldersContainer(root, appRootFolderCollection, appCaptionMsg, true);
            }

            Object searchCaption = params.get("searchFolderCaption");
            String searchCaptionMsg = getMessage((String) searchCaption);
            if (!searchFolderCollection.isEmpty()) {
                initRootFoldersContainer(root, searchFolderCollection, searchCaptionMsg, false);
            }
            // Unlike the other two groups, the info caption is translated from the info folder's
            // own name rather than from a caption parameter.
            String infoCaptionMsg = getMessage(compositeInfoFolder.getName());
            if(!infoFolderCollection.isEmpty()) {
                initRootFoldersContainer(root, infoFolderCollection, infoCaptionMsg, false);
            }
        }
        // Runs even when every group was skipped, so the search view is always shown.
        setContent(root);
    }

    /**
     * Builds one captioned group and adds it to root only if initRootFolders put at least one
     * component in it. If every folder has a null entity, the count is 0 and the group is dropped.
     * Hidden search-folder buttons still count, so a group made only of hidden buttons is still
     * added.
     */
    private void initRootFoldersContainer(CssLayout root, Collection<CompositeFolder> folderCollection,
                                          String captionMsg, boolean checkIsEmpty) {
        VerticalComponentGroup appFoldersVerticalComponentGroup = new VerticalComponentGroup();
        appFoldersVerticalComponentGroup.setCaption(captionMsg);
        initRootFolders(appFoldersVerticalComponentGroup, folderCollection, checkIsEmpty);
        int componentCount = appFoldersVerticalComponentGroup.getComponentCount();
        if (componentCount > 0) {
            root.addComponent(appFoldersVerticalComponentGroup);
        }
    }

    private void initRootFolders(final VerticalComponentGroup appFoldersVerticalComponentGroup,
                                 Collection<CompositeFolder> dataSource, boolean checkIsEmpty) {
        for (CompositeFolder compositeFolder : dataSource) {
            Folder currentFolder = compositeFolder.getEntity();
            // Folders without an entity get no button.
            if (currentFolder != null) {
                String currentFolderName = currentFolder.getName();
                // The translated name becomes the button caption, while the raw name is kept for
                // the icon lookup and the debug id.
                String nameButton = getMessage(currentFolderName);
                FolderNavigationButton navigationButton = initNavigationButton(currentFolder, nameButton);

                initIcon(currentFolderName, navigationButton);
                // The button is stored back on the composite folder before its click behaviour is
                // chosen.
                compositeFolder.setNavigateButton(navigationButton);
                // Non-search folders always get the hierarchy click listener; for search folders,
                // createSearchNavigationButton decides whether to attach one or hide the button.
                if (!(compositeFolder.getEntity() instanceof SearchFolder)) {
                    navigationButton.addListener(new AbstractCollectionView.FolderHierarchyViewClickEvent(compositeFolder));
                    navigationButton.setCompositeFolder(compositeFolder);
                } else {
                    createSearchNavigationButton(navigationButton, compositeFolder);
                }
                String counter = "";
                // getCounter starts from an empty string, and its result becomes the button
                // description that shows the count.
                counter = getCounter(compositeFolder, counter);
                navigationButton.setDescription(counter);
                navigationButton.addStyleName(PILL_BUTTON_STYLE);
                navigationButton.addStyleName(NAV_FOLDER_ADD_STYLE);

                appFoldersVerticalComponentGroup.addComponent(navigationButton);
                addRefreshedNavigationButton(navigationButton);
                // The debug id uses the raw folder name, not the translated caption.
                navigationButton.setDebugId(currentFolderName);
            }
        }
    }

    /**
     * Hides the button only when searchFolderIsCorrect rejects the folder and it has no child
     * entities; otherwise it wires the click listener. The cast is valid because initRootFolders
     * always passes a FolderNavigationButton.
     */
    private void createSearchNavigationButton(NavigationButton navigationButton, CompositeFolder compositeFolder) {
        AbstractSearchFolder searchFolder = compositeFolder.getEntity();
        boolean hasChildren = !compositeFolder.getChildEntity().isEmpty();
        if (!searchFolderIsCorrect(searchFolder) && !hasChildren) {
                 navigationButton.setVisible(false);
        } else {
             navigationButton.addListener(new AbstractCollectionView.FolderHierarchyViewClickEvent(compositeFolder));
            ((FolderNavigationButton) navigationButton).setCompositeFolder(compositeFolder);
        }
    }

    /**
     * The folder named "cardInfoFolder" gets an anonymous subclass whose refresh reads
     * InfoRepository's counter; every other folder gets a plain button.
     */
    private FolderNavigationButton initNavigationButton(Folder currentFolder, String nameButton) {
        FolderNavigationButton navigationButton;
        if ("cardInfoFolder".equals(currentFolder.getName())) {
            navigationButton = new FolderNavigationButton(nameButton) {
                @Override
                public void refresh() {
                    Integer counter = InfoRepository.getCurrentCounter();
                    // A counter of 5 sets the count to 5 and the description to "5"; a counter of
                    // 0 clears the description and leaves the previous count untouched.
                    if (counter != 0) {
                        this.setCount(counter);
                        this.setDescription(getCount().toString());
                    } else {
                        this.setDescription("");
                    }
                }
            };
        } else {
            navigationButton = new FolderNavigationButton(nameButton);
        }
        return navigationButton;
    }


    /**
     * True only when the flag is set and the composite folder reports itself empty.
     */
    private boolean checkIsEmpty(boolean checkIsEmpty, CompositeFolder abstractFolder) {
        return checkIsEmpty && abstractFolder.isEmpty();
    }

    private void initIcon(String currentFolderName, NavigationButton navigationButton) {
        Resource resource = iconMap.get(currentFolderName);
        // Names absent from iconMap get searchIcon.
        Resource icon = resource != null ? resource : searchIcon;
        navigationButton.setIcon(icon);
    }

    /**
     * Intentionally empty, so left components set on this view are ignored.
     */
    @Override
    public void setLeftComponent(Component c) {
    }

    /**
     * Nothing is done when this view is opened.
     */
    @Override
    public void onOpen() {
    }
}
