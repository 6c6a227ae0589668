/*
 * Builds the folder navigation screens and routes folder clicks. createView loads every app folder
 * and search folder, asks MobileService for the roots, and wraps them in three CompositeFolder
 * trees: app folders, search folders, and one synthetic card-info folder. These trees go to a
 * RootFolderCollectionView. execute then handles transaction ids. "GoToNavView" takes the clicked
 * CompositeFolder and opens one of three screens: a FolderCollectionView of its children, a
 * FolderTreeView of a search folder's subtree, or the card list. "GoToDocView" opens the card list
 * straight away. mobileService is looked up only in createView, so the search-tree branch of
 * execute needs createView to have run first.
 */
package com.telsaria.mobile.web.ui.foldercollection;

import com.telsaria.bali.datastruct.Tree;
import com.telsaria.cuba.core.entity.AbstractSearchFolder;
import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.security.entity.SearchFolder;
import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelSwitchFactoryService;
import com.telsaria.mobile.web.service.MobileService;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.abstractview.AbstractFolderCollectionView;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.actions.AbstractActionCollections;
import com.telsaria.mobile.web.ui.folder.CompositeFolder;
import com.telsaria.mobile.web.ui.info.InfoRepository;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> View model for init root folder collection view</p>
 */
public class FolderCollectionViewModel extends AbstractViewModel {
    /*Constants*/
    //caption view
    public static final String CAPTION_ID = "caption";
    //caption message keys and repository params for abstract folder collection view
    public static final String APP_FOLDERS_CAPTION_ID = "appFolderCaption";
    public static final String SEARCH_FOLDERS_CAPTION_ID = "searchFolderCaption";
    public static final String FOLDERS_ID = "folders";
    public static final String FOLDER_REPOSITORY_PARAM_ID = "AppFolderRepository";
    public static final String TREE_FOLDER_REPOSITORY_PARAM_ID = "TreeFolderRepository";
    public static final String SEARCH_FOLDER_REPOSITORY_PARAM_ID = "SearchFolderRepository";
    public static final String HIERARCHY_MANAGER_PARAM_ID = "hierarchyManager";
    //filter component
    public static final String FILTER_XML_PARAM_ID = "filterXml";
    public static final String FOLDER_NAME_PARAM_ID = "folderName";
    public static final String QUANTITY_PARAM_ID = "Quantity";

    /**
     * Screen name passed to switchScreen for both the subfolder list and the subfolder tree, so
     * either one replaces the other under the same name.
     */
    private static final String FOLDER_VIEW = "FolderView";

    /**
     * Starting depth value that getTreeFolders hands to getChildrenFolder.
     */
    private static final int ZERO_CHILDREN_FOLDER = 0;
    /**
     * Threshold in initFoldersCollection: a search folder with one or more children opens the tree
     * view, and a search folder with none opens its cards.
     */
    private static final int ONE_CHILDREN_FOLDER = 1;

    public static final String INFO_FOLDER_PARAM_ID = "infoFolder";
    /**
     * Name given to the synthetic card-info folder built in initCompositeInfoFolder.
     */
    static final String CARD_INFO_FOLDER = "cardInfoFolder";

    /**
     * Filter component id of the card-info folder. Because it is non-null, initFoldersCollection
     * sends that folder straight to execute(AbstractSearchFolder), which picks a card view model
     * from this id.
     */
    private static final String WF_CARD_INFO = "$CardInfo";
    public static final String FILTER_COMPONENT_ID = "filterComponentId";
    //avoid recursion depth large then
    private static final int CANCEL_COUNTER = 20;

    /**
     * Fetched lazily by initServices, and only on the first createView.
     */
    private MobileService mobileService;
    //current selected appFolder init on clickListener repositories
    private CompositeFolder currentCompositeFolder;
    //root folders Initialized on ViewModel Initialization
    private CompositeFolder rootAppCompositeFolder = new CompositeFolder();
    /**
     * Root of the search tree. Unlike the app root, no entity is ever set on it; it only collects
     * the root search folders as children.
     */
    private CompositeFolder rootSearchCompositeFolder = new CompositeFolder();
    /**
     * Wraps the synthetic info folder. It holds a single child that wraps the same entity.
     */
    private CompositeFolder infoCompositeFolder = new CompositeFolder();
    /*All folder composite.  map for compositeAppFolder find when refresh and update this folder*/
    protected Map<AppFolder, CompositeFolder> compositeAppFolders = new HashMap<AppFolder, CompositeFolder>();


    @Override
    public void setParameters(TransactionParameters transactionParameters) {
        super.setParameters(transactionParameters);
        // getClass() gives the runtime class, so a subclass in another package gets its own
        // package as the message package.
        setMsgPackage(getClass().getPackage().getName());
    }

    @Override
    public AbstractNavigationView createView() {
        // Must come before getRootFolders below, which uses mobileService.
        initServices();

        TransactionParameters param = createTransactionParameters();
        //set messages caption param key's for abstract folder collection view
        param.put(CAPTION_ID, CAPTION_ID);
        param.put(FOLDERS_ID, FOLDERS_ID);
        param.put(APP_FOLDERS_CAPTION_ID, APP_FOLDERS_CAPTION_ID);
        param.put(SEARCH_FOLDERS_CAPTION_ID, SEARCH_FOLDERS_CAPTION_ID);

        //get all app folders
        AppFolderRepository appFolderRepository = new AppFolderRepository();
        // The repository is loaded with a null argument and then read back. The double cast
        // through raw Collection is unchecked, so a wrong element type only fails later, when an
        // element is used as an AppFolder.
        appFolderRepository.load(null);
        Collection<AppFolder> appFolderRepositoryEntityCollection = (Collection<AppFolder>) (Collection) appFolderRepository.getEntityCollection();

        //get all search folders
        SearchFolderRepository searchFolderRepository = new SearchFolderRepository();
        searchFolderRepository.load(null);
        Collection<SearchFolder> searchFolderRepositoryEntityCollection = (Collection<SearchFolder>) (Collection) searchFolderRepository.getEntityCollection();

        //get root folders
        Collection<Folder> rootAppFolders = mobileService.getRootFolders((Collection<Folder>) (Collection<?>) appFolderRepositoryEntityCollection);
        Collection<Folder> rootSearchFolders = mobileService.getRootFolders((Collection<Folder>) (Collection<?>) searchFolderRepositoryEntityCollection);

        //init composite app/search/info folders for folder collection view
        initCompositeAppFolders((Collection) rootAppFolders, appFolderRepositoryEntityCollection);
        initCompositeSearchFolders((Collection) rootSearchFolders, searchFolderRepositoryEntityCollection);
        initCompositeInfoFolder();

        //set params
        param.put(FOLDER_REPOSITORY_PARAM_ID, rootAppCompositeFolder);
        param.put(SEARCH_FOLDER_REPOSITORY_PARAM_ID, rootSearchCompositeFolder);
        param.put(INFO_FOLDER_PARAM_ID, infoCompositeFolder);

        RootFolderCollectionView rootFolderCollectionView = new RootFolderCollectionView();
        rootFolderCollectionView.setParams(param);
        return rootFolderCollectionView;
    }

    /**
     * init informer composite folder on all collection view and view model
     */
    private void initCompositeInfoFolder() {
        //creating composite folder for informer
        AppFolder infoFolder = new AppFolder();
        // A non-null filter component id makes this folder a leaf: a click opens a card view model
        // instead of a subfolder screen.
        infoFolder.setFilterComponentId(WF_CARD_INFO);
        infoFolder.setName(CARD_INFO_FOLDER);
        infoCompositeFolder.setEntity(infoFolder);
        CompositeFolder compositeFolder = new CompositeFolder();
        compositeFolder.setEntity(infoFolder);
        infoCompositeFolder.add(compositeFolder);
        // The count is read once, when the view is created. The RefreshCount path in execute
        // refreshes only rootAppCompositeFolder, so this number stays unchanged.
        int cardInfoSize = InfoRepository.getCurrentCounter();
        // The same number goes onto the entity, where execute(AbstractSearchFolder) reads it as
        // QUANTITY_PARAM_ID, and onto both composite counters.
        infoFolder.setQuantity(cardInfoSize);
        compositeFolder.setCounter(cardInfoSize);
        infoCompositeFolder.setCounter(cardInfoSize);
    }

    /**
     * Init root App Composite Folders.
     *
     * @param rootAppFolders                   collection
     * @param appFolderRepositoryEntityCollection app folders set for fill compositeAppFolders set
     */
    private void initCompositeAppFolders(Collection<AppFolder> rootAppFolders, Collection<AppFolder> appFolderRepositoryEntityCollection) {
        // The top node wraps a new, empty AppFolder, so it has an entity without being a real
        // folder.
        AppFolder appFolder = new AppFolder();
        rootAppCompositeFolder.setEntity(appFolder);
        // Each root is put into compositeAppFolders before the tree is built.
        // buildCompositeFolderTree then finds these same instances and attaches children to the
        // objects already under rootAppCompositeFolder.
        for (AppFolder rootAppFolder : rootAppFolders) {
            CompositeFolder compositeFolder = new CompositeFolder();
            compositeFolder.setEntity(rootAppFolder);
            rootAppCompositeFolder.add(compositeFolder);
            compositeAppFolders.put(rootAppFolder, compositeFolder);
        }
        buildCompositeFolderTree(appFolderRepositoryEntityCollection);
        // buildCompositeFolderTree refreshes only the composites in the map, and this top node is
        // not in it, so it is refreshed here.
        rootAppCompositeFolder.refresh();
    }

    /**
     * Builds composite folder tree
     *
     * @param folders collection
     */
    protected void buildCompositeFolderTree(Collection<AppFolder> folders) {
        // Checks every ordered pair of folders and links the child's composite under the parent's
        // whenever a folder's parent equals rootFolder. Example: A is a root, B has parent A, C
        // has parent B. The pair (A,B) adds B under A, and the pair (B,C) adds C under B, whatever
        // order the list is in. The map lookups keep one composite per folder, and they rely on
        // AppFolder equals and hashCode.
        for (AppFolder rootFolder : folders) {
            for (AppFolder folder : folders) {
                // A folder with a null parent never matches, because equals(null) is false. A
                // parent that is not an AppFolder throws ClassCastException.
                AppFolder parentAppFolder = (AppFolder) folder.getParent();
                if (rootFolder.equals(parentAppFolder)) {
                    CompositeFolder childCompositeFolder = compositeAppFolders.get(folder);
                    if (childCompositeFolder == null) {
                        childCompositeFolder = new CompositeFolder();
                        childCompositeFolder.setEntity(folder);
                        compositeAppFolders.put(folder, childCompositeFolder);
                    }
                    CompositeFolder rootCompositeFolder = compositeAppFolders.get(rootFolder);
                    if (rootCompositeFolder == null) {
                        rootCompositeFolder = new CompositeFolder();
                        rootCompositeFolder.setEntity(rootFolder);
                        compositeAppFolders.put(rootFolder, rootCompositeFolder);
                    }
                    rootCompositeFolder.add(childCompositeFolder);
                }
            }
        }
        //refresh all composite folders after initialising the full composite folder tree
        for (CompositeFolder compositeFolder : compositeAppFolders.values()) {
            compositeFolder.refresh();
        }
    }

    /**
     * Init root Search composite folders
     *
     * @param rootSearchFolders            collection
     * @param searchFolderCollection all search folders for fill rootCompositeSearchFolder set
     */
    private void initCompositeSearchFolders(Collection<SearchFolder> rootSearchFolders, Collection<SearchFolder> searchFolderCollection) {
        // Unlike the app tree, the search tree keeps no map: each pass creates fresh composites.
        for (SearchFolder rootSearchFolder : rootSearchFolders) {
            CompositeFolder compositeFolder = new CompositeFolder();
            compositeFolder.setEntity(rootSearchFolder);
            rootSearchCompositeFolder.add(compositeFolder);
            // Scans all search folders for direct children of this root. A root without children
            // still gets an empty composite under rootSearchCompositeFolder.
            for (SearchFolder childSearchFolder : searchFolderCollection) {
                Folder parent = childSearchFolder.getParent();
                if (rootSearchFolder.equals(parent)) {
                    CompositeFolder childCompositeFolder = new CompositeFolder();
                    childCompositeFolder.setEntity(childSearchFolder);
                    compositeFolder.add(childCompositeFolder);
                    getTreeFolders(searchFolderCollection, childSearchFolder, compositeFolder);
                }
            }
        }
    }

    /**
     * Create tree folders fro current folder
     *
     * @param searchFolderCollection search folders collection
     * @param rootFolder             folder for create tree
     */
    private void getTreeFolders(Collection<SearchFolder> searchFolderCollection, SearchFolder rootFolder,
                                CompositeFolder compositeFolder) {
        // The rootFolder null check guards the getChildrenFolder call.
        Collection<SearchFolder> returnFolderCollection = new ArrayList<SearchFolder>();
        if (rootFolder != null) {
            int counter = ZERO_CHILDREN_FOLDER;
            // Fills returnFolderCollection with every descendant of rootFolder. Example: if B has
            // child C, and C has child D, the collection becomes [C, D], and below a composite is
            // added for each of them.
            getChildrenFolder(returnFolderCollection, searchFolderCollection, rootFolder, counter);
            for (SearchFolder childSearchFolder : searchFolderCollection) {
                Folder childSearchFolderParent = childSearchFolder.getParent();
                // contains uses equals and scans the list, so this loop is quadratic in the number
                // of search folders.
                if (rootFolder.equals(childSearchFolderParent) || returnFolderCollection.contains(childSearchFolder)) {
                    CompositeFolder childCompositeFolder = new CompositeFolder();
                    childCompositeFolder.setEntity(childSearchFolder);
                    compositeFolder.add(childCompositeFolder);
                }
            }
        }
    }

    /**
     * Searching current folder child and current folder child child
     *
     * @param returnFolderCollection collecion contains all children
     * @param folderCollection       all folder
     * @param currentFolder          current searching folder
     * @param counter                 max count recursion if >CANCEL_COUNTER*/
    public void getChildrenFolder(Collection<SearchFolder> returnFolderCollection, Collection<SearchFolder> folderCollection, SearchFolder currentFolder, int counter) {
        // Depth-first: each direct child is appended before its own children, so a parent always
        // comes before its descendants. A null folder adds nothing.
        if (currentFolder != null && counter < CANCEL_COUNTER) {
            for (SearchFolder searchFolder : folderCollection) {
                Folder searchFolderParent = searchFolder.getParent();
                if (currentFolder.equals(searchFolderParent)) {
                    returnFolderCollection.add(searchFolder);
                    getChildrenFolder(returnFolderCollection, folderCollection, searchFolder, counter);
                }
            }
            counter++;
        }
    }

    private void initServices() {
        if (mobileService == null) {
            // The service is looked up by bean name and cached, so later calls reuse it.
            mobileService = (MobileService) AppBeans.get("mobile_MobileService");
        }
    }

    @Override
    public void execute(TransactionParameters transactionParameters) {
        super.execute(transactionParameters);
        // The explicit "id" parameter wins, and the transaction's own id is used only when that
        // parameter is absent.
        String id = (String) transactionParameters.get("id");
        if (id == null) {
            id = transactionParameters.getId();
        }
        if ("GoToNavView".equals(id)) {
            boolean folderClick = false;
            // A click replaces currentCompositeFolder. Without a click, the RefreshCount request
            // refreshes counts and the current screen and then returns before any navigation. If
            // neither is present, the previously selected composite is opened again.
            if (transactionParameters.get("buttonClickParam") != null) {
                folderClick = true;
                currentCompositeFolder = (CompositeFolder) transactionParameters.get("buttonClickParam");
            } else if (transactionParameters.get("RefreshCount") != null) {
                rootAppCompositeFolder.refresh();
                refreshView();
                return;
            }
            Folder currentFolder = null;
            Collection<Folder> childrenFolder = null;
            if (currentCompositeFolder != null) {
                currentFolder = currentCompositeFolder.getEntity();
                childrenFolder = currentCompositeFolder.getChildEntity();
                // Only a click on an app folder refreshes the counts before navigating. Re-opening
                // a folder without a click skips this.
                if (currentFolder instanceof AppFolder && folderClick) {
                    rootAppCompositeFolder.refresh();
                    refreshView();
                }
            }
            initFoldersCollection(currentFolder, childrenFolder);
        } else if ("GoToDocView".equals(id)) {
            // For this id, the folder entity itself travels under the "GoToDocView" key.
            AbstractSearchFolder folder = (AbstractSearchFolder) transactionParameters.get("GoToDocView");
            execute(folder);
        }
    }

    /**
     * Refresh view and viewComponent after observer modelCommit.
     * Method need for update folder counter when folders counter changed.
     */
    private void refreshView() {
        // Only a folder collection view on the HierarchyManager screen is refreshed; any other
        // current component is left untouched.
        Component currentComponent = managerMediator.getNavigationManager("HierarchyManager").getCurrentComponent();
        if (currentComponent instanceof AbstractFolderCollectionView) {
            ((AbstractFolderCollectionView) currentComponent).refresh();
        }
    }

    private void initFoldersCollection(Folder currentFolder, Collection<Folder> childrenFolder) {
        // An app folder without a filter component id is a pure container, so its composite is
        // shown as a list of subfolders.
        if (currentFolder instanceof AppFolder && ((AppFolder) currentFolder).getFilterComponentId() == null) {
            TransactionParameters childrenParam = createTransactionParameters();
            childrenParam.put(CAPTION_ID, currentCompositeFolder.getName());
            childrenParam.put(FOLDER_REPOSITORY_PARAM_ID, currentCompositeFolder);

            AbstractNavigationView folderCollectionView = new FolderCollectionView();
            folderCollectionView.setParams(childrenParam);
            // Registering this view model as observer routes the new view's events back into
            // execute.
            folderCollectionView.registerObserver(this);
            managerMediator.switchScreen("HierarchyManager", FOLDER_VIEW, folderCollectionView);
        } else {
            // The raw List cast below requires the composite's child entities to be a List.
            if (childrenFolder.size() >= ONE_CHILDREN_FOLDER && currentFolder instanceof SearchFolder) {
                Tree<Folder> treeFromCurrentFolder = mobileService.createTreeFromCurrentFolder((List) childrenFolder, currentCompositeFolder.getEntity());
                TransactionParameters childrenParam = createTransactionParameters();
                childrenParam.put(CAPTION_ID, currentCompositeFolder.getName());
                childrenParam.put(TREE_FOLDER_REPOSITORY_PARAM_ID, treeFromCurrentFolder);
                AbstractNavigationView folderTreeView = new FolderTreeView();
                folderTreeView.setParams(childrenParam);
                folderTreeView.registerObserver(this);
                managerMediator.switchScreen("HierarchyManager", FOLDER_VIEW, folderTreeView);
            } else {
                // Everything else opens the folder's cards: a filtered app folder, such as the
                // info folder, or a search folder with no children.
                execute(currentCompositeFolder.getEntity());
            }
        }
    }

    private TransactionParameters createTransactionParameters() {
        TransactionParameters createdParams = new TransactionParameters();
        // Every parameter set built by this class carries the smartphone flag from the mediator.
        createdParams.setSmartphone(managerMediator.isSmartphone());
        return createdParams;
    }

    public void execute(AbstractSearchFolder folder) {
        AbstractViewModel viewModel = null;
        ViewModelParam initTransactionParameters = new ViewModelParam(null);
        // The mediator is passed along so the new view model can switch screens itself.
        initTransactionParameters.put(HIERARCHY_MANAGER_PARAM_ID, managerMediator);

        String folderName = folder.getName();
        String filterComponentId = folder.getFilterComponentId();
        String filterXml = folder.getFilterXml();

        initTransactionParameters.put(FILTER_XML_PARAM_ID, filterXml);
        initTransactionParameters.put(FOLDER_NAME_PARAM_ID, folderName);
        initTransactionParameters.put(FILTER_COMPONENT_ID, filterComponentId);

        // Only a filtered app folder passes its stored quantity. A search folder opens without
        // one. An app folder without a filter component id gets no view model, so the screen does
        // not change.
        if ((folder instanceof AppFolder) && filterComponentId != null) {
            Integer countEntity = ((AppFolder) folder).getQuantity();
            initTransactionParameters.put(QUANTITY_PARAM_ID, countEntity);
            viewModel = initCardViewModel(initTransactionParameters, filterComponentId);
        } else if (folder instanceof SearchFolder) {
            viewModel = initCardViewModel(initTransactionParameters, filterComponentId);
        }
        if (viewModel != null) {
            // The new screen is registered under the view model's display name.
            managerMediator.switchScreen("HierarchyManager", viewModel.getDisplayName(), viewModel.getCurrentView());
        }
    }

    private AbstractViewModel initCardViewModel(ViewModelParam initTransactionParameters, String filterComponentId) {
        ViewModelSwitchFactoryService viewModelSwitchFactoryService = (ViewModelSwitchFactoryService) AppBeans.get("mobile_ViewModelSwitchFactoryService");
        // The view model code comes from the filter component id. For the info folder this is
        // WF_CARD_INFO.
        initTransactionParameters.setViewModelCode(viewModelSwitchFactoryService.getVMCode(filterComponentId));
        AbstractViewModel viewModel = managerMediator.initViewModel(initTransactionParameters);
        // initView runs here so that getCurrentView is ready when the caller switches screens.
        viewModel.initView();
        return viewModel;
    }

    @Override
    protected AbstractActionCollections initActions(Card currentCard) {
        // No action collection is supplied for folder screens.
        return null;
    }
}
