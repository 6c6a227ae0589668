/*
 * Builds the info list screen. It loads the items and puts the container, the smartphone flag and
 * a localized caption into parameters, then hands them to a new InfoCollectionView.
 * initEntityRepository supplies an InfoRepository and creates an empty CardInfo container only
 * when none exists yet.
 */
package com.telsaria.mobile.web.ui.info;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.viewmodel.CollectionViewModelImpl;
import com.telsaria.workflow.core.entity.CardInfo;
import com.vaadin.data.util.BeanItemContainer;

public class InfoCollectionViewModel extends CollectionViewModelImpl {
    /**
     * Shared with InfoCollectionView.initView, which reads the container back under this key.
     */
    static final String CARD_INFO_COLLECTION = "cardInfoCollection";
    @Override
    public AbstractNavigationView createView() {
        // Items are loaded before the container is put into the parameters.
        loadItems();
        TransactionParameters param = new TransactionParameters();
        param.setSmartphone(managerMediator.isSmartphone());
        param.put(CARD_INFO_COLLECTION, beanItemContainer);
        param.put("caption", AppBeans.get(Messages.class).getMessage("com.telsaria.mobile.web.ui.foldercollection", getDisplayName()));
        InfoCollectionView infoCollectionView = new InfoCollectionView();
        infoCollectionView.setParams(param);
        return infoCollectionView;
    }

    @Override
    protected void initEntityRepository() {
        entityRepository = new InfoRepository();
        // An existing container is kept.
        if (beanItemContainer == null) {
            beanItemContainer = new BeanItemContainer(CardInfo.class);
        }
    }
}
