/*
 * Renders a search-folder subtree as an indented list. initView reads the caption key and the Tree
 * from the parameters. It shows the root node first, then walks the root's children depth-first,
 * one row per folder. Each row is a spacer label followed by a navigation button or a plain label.
 * The root's child list is read before addRootFolderToHierarchy clears it, so the children are
 * still rendered even though the root node itself is shown as childless.
 */
package com.telsaria.mobile.web.ui.foldercollection;

import com.telsaria.bali.datastruct.Node;
import com.telsaria.bali.datastruct.Pair;
import com.telsaria.bali.datastruct.Tree;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.cuba.security.entity.SearchFolder;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractCollectionView;
import com.telsaria.mobile.web.ui.style.Styles;
import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class FolderTreeView extends AbstractCollectionView {
    private static final String WIDTH_PERCENT = "100%";
    private static final String HEIGHT_PERCENT = "100%";
    private static final String PILL_BUTTON_STYLE = Styles.getPillButtonStyle();
    private static final String NO_FILTER_NO_CHILDS_SEARCH_FOLDER = Styles.getNoFilterNoChildsSearchFolderLabelStyle();

    /**
     * initTreeFolders raises the level on entry, starting from 1. Levels 2, 3 and 4 are drawn, so
     * at most three levels below the root appear; a call reaching level 5 returns at once.
     */
    private static final Integer MAX_HIERARCHY_DEPTH = 4;
    /**
     * One 32px spacer is emitted per indentation step; a row at level L gets L-1 of them. Example:
     * level 2 is indented 32px and level 4 is indented 96px.
     */
    private static final String DIV_STYLE_FLOAT_LEFT_WIDTH_32PX_NBSP_DIV = "<div style='float:left; width:32px'>&nbsp;</div>";


    @Override
    public void initView(TransactionParameters param) {
        String mainCaption = (String) param.get(FolderCollectionViewModel.CAPTION_ID);
        if (mainCaption != null) {
            // The caption parameter is a message key, translated here.
            setCaption(getMessage(mainCaption));
        }
        setWidth(WIDTH_PERCENT);
        setHeight(HEIGHT_PERCENT);
        CssLayout root = new CssLayout();
        root.setWidth(WIDTH_PERCENT);
        root.setMargin(true);
        Tree<Folder> treeFolder = (Tree<Folder>) param.get(FolderCollectionViewModel.TREE_FOLDER_REPOSITORY_PARAM_ID);
        Node<Folder> treeFolderRootNode = treeFolder.getRootNode();
        List<Node<Folder>> folderRootNodeChildren = treeFolderRootNode.getChildren();

        CssLayout cssLayout = new CssLayout();
        root.addComponent(cssLayout);

        // This must follow the read of folderRootNodeChildren, because addRootFolderToHierarchy
        // empties the root's children on the Tree that was passed in.
        addRootFolderToHierarchy(cssLayout, treeFolderRootNode);
        initTreeFolders(cssLayout, folderRootNodeChildren, NumberUtils.INTEGER_ONE);
        setContent(root);

    }

    /**
     * Init root hierarchy folder
     *
     * @param cssLayout      for adding root element
     * @param rootFolderNode for current root folder node
     */
    private void addRootFolderToHierarchy(CssLayout cssLayout, Node<Folder> rootFolderNode) {
        // With its children cleared, the root counts as childless in createHierarchyComponent. It
        // becomes a button only if searchFolderIsCorrect accepts it. The root row is added at
        // level 0 with no spacer.
        rootFolderNode.setChildren(Collections.EMPTY_LIST);
        Component component = createHierarchyComponent(new Pair<Node<Folder>, Integer>(rootFolderNode, NumberUtils.INTEGER_ZERO));
        cssLayout.addComponent(component);
    }

    /**
     * Initialising tree/hierarchy view and components
     *
     * @param cssLayout              panel for adding hierarchy components
     * @param folderRootNodeChildren current elements  children
     * @param level                  current elements level
     */
    private void initTreeFolders(CssLayout cssLayout, List<Node<Folder>> folderRootNodeChildren, int level) {
        level++;
        if (level > MAX_HIERARCHY_DEPTH) {
            return;
        }
        for (Node<Folder> folderNode : folderRootNodeChildren) {
            // A node without data is skipped together with its whole subtree.
            if (folderNode.getData() != null) {

                Pair<Node<Folder>, Integer> pair = new Pair<Node<Folder>, Integer>(folderNode, level);
                Component component = createHierarchyComponent(pair);

                StringBuilder spacing = new StringBuilder();
                for (int l = 0; l < level - 1; l++) {
                    spacing.append(DIV_STYLE_FLOAT_LEFT_WIDTH_32PX_NBSP_DIV);
                }
                CssLayout layout = new CssLayout();
                Label label = new Label(spacing.toString(), Label.CONTENT_XHTML);
                layout.addComponent(label);
                layout.addComponent(component);
                cssLayout.addComponent(layout);
                List<Node<Folder>> folderNodeChildren = folderNode.getChildren();
                if (folderNodeChildren.size() > 0) {
                    // The level passed on has already been incremented, so each recursive call
                    // goes one step deeper.
                    initTreeFolders(cssLayout, folderNodeChildren, level);
                }
            }
        }

    }
    /**
     * Creating hierarchy view/Tree panel elements
     * @param pair data for hierarchy element
     * @return NavigationButton or Label
     */
    private Component createHierarchyComponent(Pair<Node<Folder>, Integer> pair) {
        Component component;
        Node<Folder> folderNode = pair.getFirst();
        // The cast assumes that every node holds a SearchFolder.
        SearchFolder searchFolder = (SearchFolder) folderNode.getData();
        String message = getMessage(searchFolder.getName());

        boolean hasChildren = !folderNode.getChildren().isEmpty();

        // A folder is clickable when it has children or when searchFolderIsCorrect accepts it.
        // Otherwise it becomes a plain label with the no-filter style.
        if (hasChildren || searchFolderIsCorrect(searchFolder)) {
            component = new NavigationButton(message);
            NavigationButton navigationButton = (NavigationButton) component;
            navigationButton.setDescription("");
            navigationButton.addStyleName(PILL_BUTTON_STYLE);
            // The click listener receives the node together with its level.
            navigationButton.addListener(new FolderHierarchyViewClickEvent(pair));
        } else {
            component = new Label(message);
            component.addStyleName(NO_FILTER_NO_CHILDS_SEARCH_FOLDER);
        }
        return component;
    }


}
