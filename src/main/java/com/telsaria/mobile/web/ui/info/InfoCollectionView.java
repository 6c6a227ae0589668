/*
 * Shows the user's CardInfo entries as a one-column table. Each row's cell is a button component
 * built from its CardInfo. A row click and a click on that button both reach entityClicked, which
 * wraps the entry and passes it to initSelectEntity. On a smartphone, or when the entry is not
 * already selected, initSelectEntity records the selection and notifies observers with parameters
 * that carry the entry's Card. The inner component fills the button's number slot with the card's
 * description and its comment slot with the shortened info description.
 */
package com.telsaria.mobile.web.ui.info;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractEntityCollectionView;
import com.telsaria.mobile.web.ui.abstractview.AbstractEntityCollectionViewImpl;
import com.telsaria.mobile.web.ui.components.EntityButtonComponent;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardInfo;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.event.LayoutEvents;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import org.apache.commons.lang.StringUtils;

public class InfoCollectionView extends AbstractEntityCollectionViewImpl {
    @Override
    public void initView(TransactionParameters param) {
        // The container is stored under this key by InfoCollectionViewModel.createView and holds
        // CardInfo beans; it is assigned before super.initView(param) so it is already in place
        // when the base initialisation runs.
        dataSource = (BeanItemContainer) param.get(InfoCollectionViewModel.CARD_INFO_COLLECTION);
        super.initView(param);
        // Set after the superclass initialisation, so only the "name" column stays visible.
        table.setVisibleColumns(new Object[]{"name"});
    }

    @Override
    protected Component nameGenerateCell(Object itemId) {
        // Item ids are CardInfo beans because the container was created for CardInfo.class, so
        // this cast holds for this data source.
        CardInfo currentCardInfo = (CardInfo) itemId;
        EntityButtonComponent<CardInfo> entityButtonComponent = new CardInfoButtonComponent(currentCardInfo);
        // This view is the button's listener, so a click on the button arrives in layoutClick
        // below.
        entityButtonComponent.addListener(this);
        return entityButtonComponent;
    }


    @Override
    protected void processItemClick(ItemClickEvent event) {
        CardInfo docItem = (CardInfo) event.getItemId();
        entityClicked(docItem);
    }

    @Override
    public void layoutClick(LayoutEvents.LayoutClickEvent event) {
        // The source is a button made in nameGenerateCell, so getCurrentEntity returns the
        // CardInfo it was built with.
        EntityButtonComponent<CardInfo> btn = (EntityButtonComponent) event.getSource();
        CardInfo currentEntity = btn.getCurrentEntity();
        entityClicked(currentEntity);
    }

    @Override
    protected void entityClicked(Entity currentEntity) {
        AbstractEntityCollectionView.SelectorEntity selectorEntity = new AbstractEntityCollectionView.SelectorEntity(currentEntity);
        initSelectEntity(selectorEntity);
    }


    /**
     * Maps a CardInfo onto the base button's slots: the card's description as the heading, the
     * info description shortened as the comment, and empty description and date.
     */
    class CardInfoButtonComponent extends EntityButtonComponent<CardInfo> {
        private static final String INFO_CARD_ADD_STYLE = "info-card";
        private static final String NUMBER_LABEL_WIDTH = "280px";
        private static final String TWO_LINE_CASE_HEIGHT_IN_EM = "2.3em";
        private static final String ONE_LINE_CASE_HEIGHT_IN_EM = "1.3em";
        /**
         * Upper bound for the comment text passed to StringUtils.abbreviate in
         * getCommentFromEntity.
         */
        private static final int MAX_COMMENT_LENGTH = 100;
        /**
         * Heading texts longer than this many characters get the two-line height.
         */
        private static final int LINE_BREAK_LENGTH = 32;
        private static final String INFO_CARD_COMMENT_ADD_STYLE = "info-card-comment";

        CardInfoButtonComponent(CardInfo currentEntity) {
            super(currentEntity);

        }

        /**
         * Empty override, so nothing is done here for info cards.
         */
        @Override
        protected void hasAttachment() {

        }

        @Override
        protected void createNumberField(String number) {
            // A null or empty number adds no label to the component.
            if (StringUtils.isNotEmpty(number)) {
                numberLabel = new Label(number);
                numberLabel.setStyleName("message-button-from");
                // For example, a 40-character heading is over 32 and gets 2.3em; one of 32
                // characters or fewer gets 1.3em.
                if (number.length() > LINE_BREAK_LENGTH) {
                    numberLabel.setHeight(TWO_LINE_CASE_HEIGHT_IN_EM);
                } else {
                    numberLabel.setHeight(ONE_LINE_CASE_HEIGHT_IN_EM);
                }
                numberLabel.addStyleName("h2");
                numberLabel.addStyleName(INFO_CARD_ADD_STYLE);
                numberLabel.setWidth(NUMBER_LABEL_WIDTH);
                numberLabel.addStyleName("info-number");
                addComponent(numberLabel);
            }
        }

        @Override
        protected void initCommentLabel(String comment) {
            super.initCommentLabel(comment);
            commentLabel.addStyleName(INFO_CARD_COMMENT_ADD_STYLE);
        }

        @Override
        protected String getDescriptionFromEntity() {
            return "";
        }

        @Override
        protected String getCommentFromEntity() {
            String description = getCurrentEntity().getDescription();
            // abbreviate returns null for null and shortens longer text to 97 characters plus
            // "...", 100 in total; a text of 100 or fewer is returned unchanged.
            description = StringUtils.abbreviate(description, MAX_COMMENT_LENGTH);
            return description;
        }

        @Override
        protected String getNumberFromEntity() {
            return getCurrentEntity().getCard().getDescription();
        }

        @Override
        protected String getDateFromEntity() {
            return "";
        }
    }

    @Override
    protected void initSelectEntity(AbstractEntityCollectionView.SelectorEntity selectorEntity) {
        Entity selectedCurrentEntity = selectorEntity.getSelectedEntity();
        // On a smartphone every click notifies observers, even for the same entry; elsewhere a
        // repeated click on the entry already selected does nothing.
        if (getParam().isSmartphone() || !isCurrentEntityAlreadySelected(selectedCurrentEntity)) {
            TransactionParameters param = new TransactionParameters();
            setSelectedEntity(selectedCurrentEntity);
            // The "id" value names the key under which the Card is stored just below.
            param.put("id", "initDoc");
            // Only CardInfo entities reach this view, so the cast holds.
            Card currentEntityCard = ((CardInfo) selectedCurrentEntity).getCard();
            param.put("initDoc", currentEntityCard);
            param.put("selectorEntity", selectorEntity);
            // Moving up and down is turned off and navigation disabled for the opened card.
            param.put("HAS_NEXT_MOVE_UP", false);
            param.put("HAS_NEXT_MOVE_DOWN", false);
            param.put("DISABLE_NAVIGATION", true);
            notifyObservers(param);
        }
    }

}
