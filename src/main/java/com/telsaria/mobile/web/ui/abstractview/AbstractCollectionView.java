/*
 * Provides the shared base for mobile list screens. setParams passes the parameters to the
 * superclass, lets the subclass build its content through initView, and then installs a toolbar.
 * The toolbar always has a refresh button on the left; on smartphones it can also get a create
 * button, shown only with CREATE permission on Task, and an exit button. The buttons never
 * navigate themselves: each fills a TransactionParameters with an "id" and extra values and passes
 * it to notifyObservers. The inner click listener picks a nested folder view or a document list
 * from the folder's name, its filter id and its children.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.bali.datastruct.Node;
import com.telsaria.bali.datastruct.Pair;
import com.telsaria.cuba.core.entity.AbstractSearchFolder;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.security.entity.EntityOp;
import com.telsaria.mobile.web.MobileAppConfig;
import com.telsaria.mobile.web.service.MobileUserSessionSource;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.folder.CompositeFolder;
import com.telsaria.thesis.core.entity.Task;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCollectionView extends AbstractNavigationView {
    private static final String ON_BAR_ADD_STYLE = "on-bar";
    private static final String REFRESH_ADD_STYLE = "refresh";
    private static final String EXIT_ADD_STYLE = "exit";
    private static final String CREATE_ADD_STYLE = "create";
    protected Table table;
    /**
     * Last entity marked as selected, or null when nothing is; only isCurrentEntityAlreadySelected
     * reads it.
     */
    private Entity selectedEntity = null;

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        // initView runs before createToolbar so the subclass content, including the table, exists
        // first; each call to setParams replaces the toolbar.
        initView(param);
        setToolbar(createToolbar());
    }

    protected void setSelectedEntity(Entity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }

    /**
     * True only when both the stored and the given entity are non-null and equal; a null on either
     * side gives false, so a cleared selection never counts as already selected.
     */
    protected boolean isCurrentEntityAlreadySelected(Entity selectedEntity) {
        boolean isEntitySelected = false;
        if (this.selectedEntity != null && selectedEntity != null) {
            isEntitySelected = this.selectedEntity.equals(selectedEntity);
        }
        return isEntitySelected;
    }

    protected Component createToolbar() {
        NavigationBar toolbar = new NavigationBar();
        initRefreshButton(toolbar);
        // Off smartphones the toolbar holds only the refresh button.
        if (isSmartphone) {
            initCreateActionButton(toolbar);
            // The exit button goes on this view's own right slot through setRightComponent, not on
            // the toolbar built here, so it does not compete with the create button that sits on
            // the toolbar's right.
            initLogoutButton();
        }
        return toolbar;
    }

    private void initLogoutButton() {
        Button exitButton = new Button();
        exitButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                TransactionParameters logoutParam = new TransactionParameters();
                logoutParam.put("id", "exit");
                notifyObservers(logoutParam);
            }
        });
        exitButton.addStyleName(ON_BAR_ADD_STYLE);
        exitButton.addStyleName(EXIT_ADD_STYLE);
        // Escape fires the same click handler, so observers get the same "exit" id.
        exitButton.setClickShortcut(KeyCode.ESCAPE);
        setRightComponent(exitButton);
    }

    private void initCreateActionButton(NavigationBar toolbar) {
        // Without CREATE permission on the Task meta-class the method returns early, and the
        // toolbar's right slot stays empty.
        if (!AppBeans.get(MobileUserSessionSource.class).getUserSession()
                .isEntityOpPermitted(AppBeans.get(Metadata.class).getClassNN(Task.class), EntityOp.CREATE)) {
            return;
        }
        Button actionsButton = new Button();
        actionsButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                TransactionParameters actionsParam = new TransactionParameters();
                actionsParam.put("id", "actions");
                actionsParam.put("actions", null);
                // The click event goes along with the "actions" key, which is present but null, so
                // observers get the event along with the request.
                actionsParam.put("ClickEvent", event);
                notifyObservers(actionsParam);
            }
        });
        actionsButton.addStyleName(ON_BAR_ADD_STYLE);
        actionsButton.addStyleName(CREATE_ADD_STYLE);
        toolbar.setRightComponent(actionsButton);
    }

    private void initRefreshButton(NavigationBar toolbar) {
        Button refreshButton = new Button();
        refreshButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                // Delegates to refresh, which the subclasses override.
                refresh();
            }
        });
        refreshButton.addStyleName(ON_BAR_ADD_STYLE);
        refreshButton.addStyleName(REFRESH_ADD_STYLE);
        toolbar.setLeftComponent(refreshButton);
    }

    /**
     * Built either from a CompositeFolder or from a tree node paired with an Integer, so exactly
     * one of the two fields is set. Every helper below checks compositeFolder != null first and
     * falls back to folderNode otherwise.
     */
    protected class FolderHierarchyViewClickEvent implements Button.ClickListener {
        private static final String APP_FOLDER = "AppFolder";
        private static final String CARD_INFO_FOLDER = "cardInfoFolder";
        private CompositeFolder compositeFolder;
        private Pair<Node<Folder>, Integer> folderNode;

        public FolderHierarchyViewClickEvent(CompositeFolder compositeFolder) {
            this.compositeFolder = compositeFolder;
        }

        public FolderHierarchyViewClickEvent(Pair<Node<Folder>, Integer> folderNode) {
            this.folderNode = folderNode;
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters params = new TransactionParameters();
            String goToParam;
            Object paramFolder;
            // Folders whose names contain these substrings always open the navigation view with
            // the compositeFolder field, which is null when the listener was built from a node.
            if (getCurrentSearchFolder().getName().contains(APP_FOLDER)
                    || getCurrentSearchFolder().getName().contains(CARD_INFO_FOLDER)) {
                goToParam = "GoToNavView";
                paramFolder = compositeFolder;
            } else {
                AbstractSearchFolder searchFolder = getCurrentSearchFolder();
                if (searchFolderIsCorrect(searchFolder)) {
                    // Example: a node-based listener whose node has children and an Integer of 4
                    // opens the navigation view with a prepared folder. The same node with 3, or
                    // with no children, opens the document view for the search folder. A
                    // composite-based listener opens the navigation view as soon as it has any
                    // child.
                    if (hasChildren() && (compositeFolder != null || folderNode.getSecond() > 3)) {
                        goToParam = "GoToNavView";
                        paramFolder = getPreparedFolder();
                    } else {
                        goToParam = "GoToDocView";
                        paramFolder = searchFolder;
                    }
                } else {
                    // For a folder that is not a configured card folder, a new composite wraps the
                    // search folder with the child entities. For a composite source it also
                    // carries over the child CompositeFolders themselves.
                    goToParam = "GoToNavView";
                    CompositeFolder customCompositeFolder = new CompositeFolder();
                    customCompositeFolder.setEntity(searchFolder);
                    customCompositeFolder.setChildEntity(getChildrenFolders());
                    if (compositeFolder != null) {
                        for (CompositeFolder folder : compositeFolder.getChildFolders()) {
                            customCompositeFolder.add(folder);
                        }
                    }
                    paramFolder = customCompositeFolder;
                }
            }
            params.put("id", goToParam);
            // The chosen folder is stored twice, under "buttonClickParam" and under the key named
            // by the target itself, such as "GoToNavView".
            params.put("buttonClickParam", paramFolder);
            params.put(goToParam, paramFolder);
            notifyObservers(params);
        }

        /**
         * Builds a fresh composite rather than reusing the field. From a composite source its
         * children are the direct children's entities; from a node source they are the whole
         * subtree.
         */
        protected CompositeFolder getPreparedFolder() {
            CompositeFolder compositeFolder = new CompositeFolder();
            List<Folder> childFolders = new ArrayList<Folder>();
            AbstractSearchFolder searchFolder;
            if (this.compositeFolder != null) {
                searchFolder = getCurrentSearchFolder();
                for (CompositeFolder folder : this.compositeFolder.getChildFolders()) {
                    childFolders.add(folder.getEntity());
                }
            } else {
                searchFolder = (AbstractSearchFolder) folderNode.getFirst().getData();
                // This list starts with the node's own folder, because walkDown adds the root
                // before its descendants.
                childFolders.addAll(getFolderNodeChildren(folderNode.getFirst()));
            }
            compositeFolder.setEntity(searchFolder);
            compositeFolder.setChildEntity(childFolders);
            return compositeFolder;
        }

        protected boolean hasChildren() {
            return compositeFolder != null ? !compositeFolder.getChildFolders().isEmpty()
                    : !folderNode.getFirst().getChildren().isEmpty();
        }

        /**
         * The list is raw: a composite source yields the entities of its direct children, and a
         * node source yields the node plus all descendants.
         */
        protected List getChildrenFolders() {
            List children = new ArrayList();
            if (compositeFolder != null) {
                for (CompositeFolder folder : compositeFolder.getChildFolders()) {
                    children.add(folder.getEntity());
                }
            } else {
                children = getFolderNodeChildren(folderNode.getFirst());
            }
            return children;
        }

        protected AbstractSearchFolder getCurrentSearchFolder() {
            return compositeFolder != null ?
                    compositeFolder.getEntity()
                    : (AbstractSearchFolder) folderNode.getFirst().getData();
        }

        protected List<Folder> getFolderNodeChildren(Node<Folder> folderNode) {
            List<Folder> list = new ArrayList<>();
            walkDown(folderNode, list);
            return list;
        }

        private void walkDown(Node<Folder> folderNode, List<Folder> list) {
            // Preorder walk. For a node A with children B (which has child C) and D, the list is
            // [A, B, C, D]; recursion goes as deep as the tree.
            list.add(folderNode.getData());
            for (Node<Folder> node : folderNode.getChildren()) {
                walkDown(node, list);
            }
        }
    }

    protected boolean searchFolderIsCorrect(AbstractSearchFolder searchFolder) {
        if (searchFolder.getFilterComponentId() == null) {
            return false;
        }
        String filterComponentId = searchFolder.getFilterComponentId();
        // Takes the text between the first character and the first dot: "#card.filter" yields
        // "card". An id with no dot, or a dot at index 0, makes substring throw
        // StringIndexOutOfBoundsException.
        String entityMetaClass = filterComponentId.substring(1, filterComponentId.indexOf('.'));
        MobileAppConfig mobileAppConfig = ((Configuration) AppBeans.get("cuba_Configuration"))
                .getConfig(MobileAppConfig.class);
        // True only when the extracted name is among the configured card meta-classes, which
        // decides between the document view and a custom navigation folder in buttonClick.
        return mobileAppConfig.getCardsMetaClasses().contains(entityMetaClass);
    }
}
