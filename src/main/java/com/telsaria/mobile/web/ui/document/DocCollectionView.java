/*
 * Lists documents in a table whose only visible column is the name. The rows come from a bean
 * container handed over in the transaction parameters, and each name cell is a document button
 * whose events this view listens to.
 */
package com.telsaria.mobile.web.ui.document;

import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractEntityCollectionViewImpl;
import com.telsaria.mobile.web.ui.components.DocButtonComponent;
import com.telsaria.mobile.web.ui.components.EntityButtonComponent;
import com.telsaria.thesis.core.entity.Doc;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Component;

public class DocCollectionView extends AbstractEntityCollectionViewImpl {

    private final static String DOC_COLLECTION_PARAM = "docCollection";

    @Override
    public void initView(TransactionParameters param) {
        // The container is the one DocCollectionViewModel.createView puts under the same key.
        dataSource = (BeanItemContainer<Doc>) param.get(DOC_COLLECTION_PARAM);
        super.initView(param);
        table.setVisibleColumns(new Object[]{"name"});
    }

    @Override
    protected Component nameGenerateCell(final Object itemId) {
        final Doc currentDoc = (Doc) itemId;
        EntityButtonComponent<Doc> entityButtonComponent = new DocButtonComponent(currentDoc);
        entityButtonComponent.addListener(this);
        return entityButtonComponent;
    }
}
