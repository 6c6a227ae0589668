/*
 * Implements the mobile services on top of the MobileDataSupplier and DataService beans. Folder
 * and search-folder queries fetch each parent eagerly. The tree builders then link items to
 * parents by id, scanning the flat list again for every node, so building costs about the list
 * size times the node count. Attachment trees link versions to the attachment they are versions
 * of, then move a main version into each root node. Screen-history entries get a caption, a link
 * and the current or substituted user, and are committed at once; logins are checked against a
 * fixed list.
 */
package com.telsaria.mobile.web.service;

import com.telsaria.bali.datastruct.Node;
import com.telsaria.bali.datastruct.Tree;
import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.cuba.core.global.GlobalConfig;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.MessageTools;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.core.global.PersistenceHelper;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.entity.ScreenHistoryEntity;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.ThesisCardAttachment;
import com.telsaria.workflow.core.entity.Attachment;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardAttachment;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service(MobileService.NAME)
public class MobileServiceBean implements MobileService, Serializable {

    /**
     * Both the folder and the attachment tree builders stop expanding a node's children when their
     * counter reaches this value.
     */
    private static final int CHECK_CHILD_FOLDER_COUNT = 200;
    private static Log log = LogFactory.getLog(MobileServiceBean.class);
    private static final String OPEN_IN_MOBILE = "openInMobile";
    private static final String NUMBER_SIGN = "numberSign";
    /**
     * Reassigned from AppBeans in each load method just before use.
     */
    private MobileDataSupplier dataService;
    private static final String OPEN = "/open?";

    private static final String SCREEN = "screen=";
    private static final String EDIT = ".edit";
    private static final String AND_PARAM = "&";
    private static final String ITEM = "item=";
    private static final String PARAMS_ITEM = "params=item:";
    private static final String PARAMS = "&params=";
    private static final int MAX_LENGTH = 200;
    private static final int ZERO_LENGTH = 0;
    private static final int FIRST_ITEM = 0;
    private MobileDataSupplier dataSupplier;
    /**
     * The only allowed login; canLogin compares against it in lower case.
     */
    private List userEnableList = Collections.singletonList("admin");

    @Override
    public List<Folder> getAppFolders() {
        LoadContext loadContext = new LoadContext(Folder.class);
        // The fetch join loads each folder's parent along with it, so the tree builders have
        // getParent at hand.
        loadContext.setQueryString("select c from sys$AppFolder c left join fetch c.parent");
        dataService = AppBeans.get(MobileDataSupplier.class);
        return dataService.loadList(loadContext);
    }

    @Override
    public List<Folder> getSearchFolders() {
        LoadContext loadContext = new LoadContext(Folder.class);
        // Same shape as getAppFolders, over search folders.
        loadContext.setQueryString("select c from sec$SearchFolder c left join fetch c.parent");
        dataService = AppBeans.get(MobileDataSupplier.class);
        return dataService.loadList(loadContext);
    }

    @Override
    public Collection<Folder> getRootFolders(Collection<Folder> folderCollection) {
        // Roots are the folders with no parent, kept in input order.
        Collection<Folder> returnFolderCollection = new ArrayList<>();
        for (Folder folder : folderCollection){
            Folder parentFolder = folder.getParent();
            if (parentFolder == null) {
                returnFolderCollection.add(folder);
            }
        }
        return returnFolderCollection;
    }

    @Override
    public Collection<Folder> getChildrenFolder(Collection<Folder> folderCollection, Folder currentFolder) {
        Collection<Folder> returnFolderCollection = new ArrayList<>();
        for (Folder folder : folderCollection){
            Folder parentFolder = folder.getParent();
            // Matches with Folder.equals, while the tree builders compare ids. currentFolder must
            // not be null; a null parent simply fails the match.
            if (currentFolder.equals(parentFolder)) {
                returnFolderCollection.add(folder);
            }
        }
        return returnFolderCollection;
    }

    @Override
    public Tree<Folder> createTreeFromCurrentFolder(List<Folder> folderList, Folder currentFolder) {
        List<Node<Folder>> rootNodeList = new ArrayList<>();
        int checkCount = 0;
        // The given folder becomes the only root even if folderList does not contain it; its
        // counter starts at 1.
        Node<Folder> currentNode = new Node(currentFolder);
        checkCount++;
        addNodes(folderList, currentFolder, currentNode, checkCount);
        rootNodeList.add(currentNode);
        return new Tree(rootNodeList);
    }

    @Override
    public Tree<Folder> createTreeFromFolderList(List<Folder> folderList) {
        // The first pass picks parentless folders as roots, in list order.
        List<Folder> rootList = new ArrayList<>();
        for (Folder thisFolder : folderList) {
            Folder parentFolder = thisFolder.getParent();
            if (parentFolder == null) {
                rootList.add(thisFolder);
            }
        }
        List<Node<Folder>> rootNodeList = new ArrayList<>();
        // The counter is shared across the loop, so the n-th root starts its subtree at n, and
        // later roots reach the 200 cap sooner.
        int checkCount = 0;
        for (Folder currentFolder : rootList){
            Node<Folder> currentNode = new Node(currentFolder);
            checkCount++;
            addNodes(folderList, currentFolder, currentNode, checkCount);
            rootNodeList.add(currentNode);
        }
        return new Tree(rootNodeList);
    }

    /**
     * Scans the whole list for folders whose parent id equals currentFolder's id, attaches each as
     * a child and recurses into it. checkCount is passed by value: it grows by one per child found
     * at this level and carries into that child's call. It therefore bounds depth plus earlier
     * siblings along a path, not the total node count. Example: at count 1, the first child gets 2
     * and its recursion starts at 2, and the second sibling gets 3. Once the count reaches 200,
     * the child is still added but its children are not, and a warning is logged. This also ends
     * recursion if parent links form a cycle.
     */
    private void addNodes(List<Folder> folderList, Folder currentFolder, Node<Folder> currentNode, int checkCount) {
        UUID currentId = currentFolder.getId();
        for (Folder folder : folderList) {
            Folder parentFolder = folder.getParent();
            if (parentFolder != null) {
                UUID parentId = parentFolder.getId();
                if (currentId.equals(parentId)) {
                    Node<Folder> node = new Node(folder);
                    currentNode.addChild(node);
                    if (++checkCount < CHECK_CHILD_FOLDER_COUNT) {
                        addNodes(folderList, folder, node, checkCount);
                    } else {
                        log.warn("CHECK_CHILD_FOLDER_COUNT > 200");
                    }
                }
            }
        }
    }

    @Override
    public Tree<Attachment> createTreeFromAttachmentList(List<CardAttachment> attachmentList) {
        // Roots are attachments that are not a version of another; every other attachment hangs
        // under the attachment it is a version of.
        List<Attachment> rootList = new ArrayList<>();
        for (Attachment thisAttachment : attachmentList) {
            Attachment parentAttachment = thisAttachment.getVersionOf();
            if (parentAttachment == null) {
                rootList.add(thisAttachment);
            }
        }
        List<Node<Attachment>> rootNodeList = new ArrayList<>();
        int checkCount = 0;
        for (Attachment currentAttachment : rootList){
            Node<Attachment> currentNode = new Node(currentAttachment);
            checkCount++;
            addCardAttachmentNodes(attachmentList, currentAttachment, currentNode, checkCount);
            // Runs after the whole subtree is built, so the swap sees all direct children.
            checkHierarchy(currentNode);
            rootNodeList.add(currentNode);
        }
        return new Tree(rootNodeList);
    }

    /**
     * Looks only at direct children and swaps node data, not nodes: the first child flagged main
     * trades places with the root's attachment, and child lists stay unchanged. Example: for root
     * A with children B and C, where C is main, the root then holds C and the second child node
     * holds A. Every child must be a ThesisCardAttachment or the cast fails.
     */
    private void checkHierarchy(Node<Attachment> parentNode) {
        List<Node<Attachment>> children = parentNode.getChildren();
        for (Node<Attachment> childNode : children) {
            ThesisCardAttachment thesisCardAttachment = (ThesisCardAttachment) childNode.getData();
            if (thesisCardAttachment.getMain()) {
                Attachment buf = parentNode.getData();
                parentNode.setData(childNode.getData());
                childNode.setData(buf);
                break;
            }
        }
    }

    /**
     * Same walk and counting as addNodes, following getVersionOf links under the same 200 cap.
     */
    private void addCardAttachmentNodes(List<CardAttachment> attachmentList, Attachment currentAttachment, Node<Attachment> currentNode, int checkCount) {
        UUID currentId = currentAttachment.getId();
        for (Attachment attachment : attachmentList) {
            Attachment parentAttachment = attachment.getVersionOf();
            if (parentAttachment != null) {
                UUID parentId = parentAttachment.getId();
                if (currentId.equals(parentId)) {
                    Node<Attachment> node = new Node(attachment);
                    currentNode.addChild(node);
                    if (++checkCount < CHECK_CHILD_FOLDER_COUNT) {
                        addCardAttachmentNodes(attachmentList, attachment, node, checkCount);
                    } else {
                        log.warn("CHECK_CHILD_FOLDER_COUNT > 200");
                    }
                }
            }
        }
    }

    @Override
    public List<Doc> getAllDocs() {
        LoadContext loadContext = new LoadContext(Doc.class);
        // The editMobile view decides which attributes are loaded; every document is returned,
        // with no paging.
        loadContext.setView("editMobile");
        loadContext.setQueryString("select d from df$Doc d");
        dataService = AppBeans.get(MobileDataSupplier.class);
        return dataService.loadList(loadContext);
    }

    @Override
    public void createInScreenHistoryEntity(Entity currentEntity) {
        // Only non-null, already persisted Card entities get an entry; anything else is ignored
        // silently.
        if (currentEntity != null) {
            if (!PersistenceHelper.isNew(currentEntity)) {
                if (currentEntity instanceof Card) {
                    ScreenHistoryEntity screenHistoryEntity = AppBeans.get(Metadata.class).create(ScreenHistoryEntity.class);
                    String caption = allocationCaption(currentEntity);
                    // abbreviate keeps the caption to at most MAX_LENGTH characters, ending in
                    // "..." when it cuts. A space and the localized openInMobile message follow,
                    // so the full caption can exceed 200 characters.
                    screenHistoryEntity.setCaption(StringUtils.abbreviate(caption, MAX_LENGTH) +  " " + (AppBeans.get(Messages.class).getMessage(AppMobile.class, OPEN_IN_MOBILE)));
                    screenHistoryEntity.setUser(AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser());
                    screenHistoryEntity.setUrl(makeLink(currentEntity));
                    // The entity id must be a UUID for this cast to succeed.
                    UUID currentEntityId = (UUID) currentEntity.getId();
                    screenHistoryEntity.setEntityId(currentEntityId);
                    // Commits the new entry alone, straight through DataService rather than the
                    // mobile supplier.
                    CommitContext commitContext = new CommitContext(Collections.singleton(screenHistoryEntity));
                    AppBeans.get(DataService.class).commit(commitContext);
                }
            }
        }
    }

    /**
     * Task is tested before Doc. A Task gives its meta class caption plus its number in single
     * quotes when the number is non-empty; number 42 appends " '42'". A Doc gives the kind name,
     * the localized numberSign message and the number, separated by spaces, and needs a non-null
     * doc kind. Any other entity gives its instance name.
     */
    private String allocationCaption(Entity reloadEntity) {
        String caption = "";
        if (reloadEntity instanceof Task) {
            String number = ((Task) reloadEntity).getNum();
            String fullNumber = " '" + number + "'";
            caption = AppBeans.get(MessageTools.class).getEntityCaption(reloadEntity.getMetaClass());
            if (StringUtils.isNotEmpty(number)) {
                caption = caption + fullNumber;
            }
        } else if (reloadEntity instanceof Doc) {
            String number = ((Doc) reloadEntity).getNumber();
            String docKindName = ((Doc) reloadEntity).getDocKind().getName();
            caption = caption + docKindName + " " + (AppBeans.get(Messages.class).getMessage(AppMobile.class, NUMBER_SIGN)) + " " + number;
        } else {
            caption = reloadEntity.getInstanceName();
        }
        return caption;
    }

    /**
     * Builds an open link of the form web app URL, then
     * /open?screen=<entity>.edit&item=<name>-<id>&params=item:<name>-<id>.
     */
    protected String makeLink(Entity currentEntity) {
        GlobalConfig globalConfig = AppBeans.get(Configuration.class).getConfig(GlobalConfig.class);
        StringBuilder url = new StringBuilder();
        url.append(globalConfig.getWebAppUrl())
                .append(OPEN)
                .append(SCREEN).append(currentEntity.getMetaClass().getName()).append(EDIT);
        if (currentEntity != null) {
            String item = AppBeans.get(Metadata.class).getSession().getClassNN(currentEntity.getClass()).getName() + "-" + currentEntity.getId();
            url.append(AND_PARAM).append(ITEM).append(item).append(AND_PARAM).append(PARAMS_ITEM).append(item);
        }
        StringBuilder sb = new StringBuilder();
        if (sb.length() > ZERO_LENGTH) {
            if (currentEntity != null) {
                url.append(sb.toString());
            } else {
                url.append(PARAMS).append(sb.deleteCharAt(FIRST_ITEM).toString());
            }
        }
        return url.toString();
    }

    @Override
    public List<CardRole> getCardRoleListFromProc(Card currentCard, Proc currentProc) {
        // Loads, with the card-edit view, the card's roles whose process role belongs to the given
        // process, sorted by role code.
        LoadContext loadContext = new LoadContext(CardRole.class);
        loadContext.setView("card-edit");
        loadContext
                .setQueryString("select cr from wf$CardRole cr " +
                        " where cr.card.id = :currentCard " +
                        " and cr.procRole.proc.id = :currentProc " +
                        " order by cr.code")
                .setParameter("currentCard", currentCard)
                .setParameter("currentProc", currentProc);
        dataService = AppBeans.get(MobileDataSupplier.class);
        return dataService.loadList(loadContext);
    }

    @Override
    public boolean canLogin(String loginName) {
        // Only the login side is lowered: "Admin" becomes "admin" and passes. loginName must not
        // be null.
        String loginToLowerCase = loginName.toLowerCase();
        return userEnableList.contains(loginToLowerCase);
    }
}
