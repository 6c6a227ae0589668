/*
 * Shows full-text search results as a one-column table of cards, drawing each task or document as
 * a clickable button, with the results container taken from the parameters that
 * FTSCollectionViewModel fills.
 */
package com.telsaria.mobile.web.ui.fulltextsearch;

import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractEntityCollectionViewImpl;
import com.telsaria.mobile.web.ui.components.DocButtonComponent;
import com.telsaria.mobile.web.ui.components.EntityButtonComponent;
import com.telsaria.mobile.web.ui.components.TaskButtonComponent;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.thesis.core.entity.TsCard;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Component;

public class FTSCollectionView extends AbstractEntityCollectionViewImpl {

    @Override
    public void initView(TransactionParameters param) {
        // The container is read under the key the view model stores it with, and it is assigned
        // before the inherited initView runs.
        dataSource =  (BeanItemContainer<TsCard>) param.get(FTSCollectionViewModel.FULL_TEXT_SEARCH_COLLECTION);
        super.initView(param);
        // Only the name column is shown, and its cells come from nameGenerateCell.
        table.setVisibleColumns(new Object[]{"name"});
    }

    @Override
    protected Component nameGenerateCell(Object itemId) {
        TsCard card = (TsCard) itemId;
        if (card instanceof Task) {
            Task currentTask = (Task) card;
            EntityButtonComponent<Task> entityButtonComponent = new TaskButtonComponent(currentTask);
            entityButtonComponent.addListener(this);
            entityButtonComponent.setDebugId(currentTask.getNum());
            return entityButtonComponent;
        } else if (card instanceof Doc) {
            Doc currentDoc = (Doc) card;
            EntityButtonComponent<Doc> entityButtonComponent = new DocButtonComponent(currentDoc);
            entityButtonComponent.addListener(this);
            return entityButtonComponent;
        }
        return null;
    }
}
