/*
 * Declares mobile services for loading folders and documents, arranging folders and attachment
 * versions into trees, recording a card opening in screen history, listing a card's roles in a
 * process, and checking a login name against an allowed list.
 */
package com.telsaria.mobile.web.service;

import com.telsaria.bali.datastruct.Tree;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.entity.Folder;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.workflow.core.entity.Attachment;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardAttachment;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;

import java.util.Collection;
import java.util.List;

public interface MobileService {

    String NAME = "mobile_MobileService";

    List<Folder> getAppFolders();
    List<Folder> getSearchFolders();

    Tree<Folder> createTreeFromFolderList(List<Folder> folderList);
    /**
     * Unlike createTreeFromFolderList, this roots the tree at the given folder alone.
     */
    Tree<Folder> createTreeFromCurrentFolder(List<Folder> folderList, Folder currentFolder);
    Collection<Folder> getChildrenFolder(Collection<Folder> folderCollection,Folder currentFolder);
    Collection<Folder> getRootFolders(Collection<Folder> folderCollection);

    List<Doc> getAllDocs();
    void createInScreenHistoryEntity(Entity currentEntity);

    List<CardRole> getCardRoleListFromProc(Card currentCard, Proc currentProc);

    Tree<Attachment> createTreeFromAttachmentList(List<CardAttachment> attachmentList);

    boolean canLogin(String loginName);
}
