/*
 * Adds an entity table, an optional "load more" footer, up/down row stepping and selection
 * handling to the collection base. initToolBar needs the table to exist already: it wraps the
 * table in a vertical layout and, when the ENTITY_COUNT_PARAM_ID parameter is present, adds a
 * clickable footer whose label shows the row count. initToolBar, refresh and setNewValue share the
 * footer, label and listener fields, so the last two touch them only when the footer exists.
 * Selection runs through SelectorEntity: a click notifies observers with "initDoc" and the
 * command, and calling execute selects the row and reports whether further moves remain.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.mobile.web.command.Command;
import com.telsaria.mobile.web.mainview.HierarchyController;
import com.telsaria.mobile.web.transaction.AbstractTransactionParameters;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.components.UploadLabel;
import com.telsaria.mobile.web.ui.style.Styles;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.event.LayoutEvents;
import com.vaadin.terminal.Resource;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Layout;
import com.vaadin.ui.VerticalLayout;

public abstract class AbstractEntityCollectionView extends AbstractCollectionView implements HierarchyController {
    protected static final String MESSAGE_LIST_STYLE = Styles.getMessageListStyle();
    private static final String LOAD_NEXT_ID = "loadNext";
    private static final String NEXT_LAYOUT_HEIGHT = "40px";
    protected static final String NAME_COLUMN = "name";
    protected static final int EXPAND_RATIO = 1;
    private static final Resource uploadIcon = new ThemeResource("graphics/ico/go_upload.png");
    private static final String MORE_MSG = "more";
    private static final String EMBEDDED_WIDTH = "34px";
    private static final String COUNT = "count";
    /**
     * Row inside the footer CssLayout; its parent is the layout that carries
     * uploadLabelClickListener, which is why hide and refresh reach it through getParent.
     */
    private HorizontalLayout uploadNextLayout;
    private UploadLabel iconUploadLabel;
    protected BeanItemContainer dataSource;
    /**
     * Filled with the formatted current date by AbstractEntityCollectionViewImpl.initCurrentDate.
     */
    protected String currentTime;
    private LayoutEvents.LayoutClickListener uploadLabelClickListener;

    protected void initToolBar() {
        // Only whether this parameter is present matters here; its value is not used.
        Integer taskCount = (Integer) getParam().get("ENTITY_COUNT_PARAM_ID");
        VerticalLayout verticalLayout = new VerticalLayout();
        verticalLayout.setSizeFull();
        verticalLayout.addComponent(table);
        if (taskCount != null) {
            CssLayout nextLayout = new CssLayout();
            uploadLabelClickListener = new LayoutEvents.LayoutClickListener() {
                @Override
                public void layoutClick(LayoutEvents.LayoutClickEvent event) {
                    TransactionParameters param = new TransactionParameters();
                    param.put("id", "dd.MM.yy HH:mm");
                    // The label count is read after notifyObservers returns, so it includes any
                    // rows the observers added to the table during that call.
                    notifyObservers(param);
                    iconUploadLabel.setCount(table.size());
                    iconUploadLabel.updateDisplayValue();
                    table.setSizeFull();
                }
            };
            nextLayout.addListener(uploadLabelClickListener);
            nextLayout.setHeight(NEXT_LAYOUT_HEIGHT);
            nextLayout.addComponent(nextLoadButton());
            verticalLayout.addComponent(nextLayout);
            verticalLayout.setComponentAlignment(nextLayout, Alignment.MIDDLE_LEFT);
            // The table takes all the spare height, and the footer keeps its fixed 40px.
            verticalLayout.setExpandRatio(table, 1f);
        }
        setContent(verticalLayout);
    }

    private String getLoadCardMsg() {
        // Joins the loadNext, more and count messages as "<loadNext> <more>. <count> ", with a
        // trailing space.
        return getMessage(LOAD_NEXT_ID) + " " + getMessage(MORE_MSG) + ". " + getMessage(COUNT) + " ";
    }

    @Override
    public void initActionsLayout(TransactionParameters parameters) {
        setNewValue(parameters);
    }

    @Override
    public void setNewValue(AbstractTransactionParameters param) {
        super.setNewValue(param);
        String id = param.getId();
        // Hiding stops further load-more clicks by removing the listener from the footer it was
        // added to; refresh adds it back.
        if ("hideLayoutUploadNext".equals(id) && uploadNextLayout != null) {
            // The label shrinks to the count message alone, dropping the load-more wording.
            iconUploadLabel.setContent(getMessage(COUNT) + " ");
            iconUploadLabel.updateDisplayValue();
            if (uploadLabelClickListener != null) {
                ((CssLayout) uploadNextLayout.getParent()).removeListener(uploadLabelClickListener);
            }
        }
    }

    @Override
    public void refresh() {
        TransactionParameters param = new TransactionParameters();
        param.setId("refresh_id");
        // Same check as in initToolBar, so the label is touched only when it was created. "Load
        // more" comes back; the observers hide it again when the first page holds all rows.
        if (getParam().get("ENTITY_COUNT_PARAM_ID") != null) {
            iconUploadLabel.setContent(getLoadCardMsg());
            ((CssLayout) uploadNextLayout.getParent()).addListener(uploadLabelClickListener);
        }
        notifyObservers(param);
        // Runs after the observers have reloaded, so the label shows the new table size.
        if (getParam().get("ENTITY_COUNT_PARAM_ID") != null) {
            iconUploadLabel.setCount(table.size());
            iconUploadLabel.updateDisplayValue();
        }
    }

    @Override
    public void refresh(TransactionParameters param) {
        //дефолтная реализация.
    }

    @Override
    public void cancelSelected() {
        // Clears both the table and the stored selection, so the next tap on the same entity is
        // not treated as already selected.
        table.select(null);
        setSelectedEntity(null);
    }

    @Override
    public void moveUp() {
        selectNextItem(true);
    }

    @Override
    public void moveDown() {
        selectNextItem(false);
    }

    /**
     * Example: with no selection, either direction picks the first row. With row 2 selected, up
     * picks row 1; up again from row 1 gets null and stops. Each move ends in entityClicked, so
     * observers see it like a tap.
     */
    private void selectNextItem(boolean up) {
        if (isEmptyTable()) return;
        Object itemId;
        Object tableValue = table.getValue();
        if (tableValue != null) {
            if (up) {
                // At the first or last row, prev or next returns null, and the selection is left
                // unchanged.
                itemId = ((BeanItemContainer) table.getContainerDataSource()).prevItemId(tableValue);
            } else {
                itemId = ((BeanItemContainer) table.getContainerDataSource()).nextItemId(tableValue);
            }
        } else {
            itemId = ((BeanItemContainer) table.getContainerDataSource()).firstItemId();
        }
        if (itemId == null) return;
        Item nextItem = table.getItem(itemId);
        table.select(nextItem);
        Entity entity = (Entity) ((BeanItem) nextItem).getBean();
        entityClicked(entity);
    }

    private boolean isEmptyTable() {
        return table == null || table.size() == 0;
    }

    protected boolean hasNextUp() {
        Object tableValue = table.getValue();
        return !((BeanItemContainer) table.getContainerDataSource()).isFirstId(tableValue);
    }

    protected boolean hasNextDown() {
        Object tableValue = table.getValue();
        return !((BeanItemContainer) table.getContainerDataSource()).isLastId(tableValue);
    }

    protected void entityClicked(Entity currentEntity) {
        // Wraps the entity in a command so that observers can apply the selection later and read
        // the move flags.
        SelectorEntity selectorEntity = new SelectorEntity(currentEntity);
        initSelectEntity(selectorEntity);
    }
    protected void initSelectEntity(SelectorEntity selectorEntity) {
        Entity selectedCurrentEntity = selectorEntity.getSelectedEntity();
        // On smartphones every tap notifies observers. Elsewhere only a different entity does, so
        // tapping the row that is already selected does nothing.
        if (getParam().isSmartphone() || !isCurrentEntityAlreadySelected(selectedCurrentEntity)) { 
            TransactionParameters param = new TransactionParameters();
            param.setId("initDoc");
            param.put("id", "initDoc");
            param.put("initDoc", selectedCurrentEntity);
            // Observers get the entity under "initDoc" and the command under "selectorEntity",
            // which they can execute to finish the selection.
            param.put("selectorEntity", selectorEntity);
            notifyObservers(param);
        }
    }
    private Component nextLoadButton() {
        // Reassigns the shared footer fields; initToolBar calls this once per footer it builds.
        uploadNextLayout = new HorizontalLayout();
        uploadNextLayout.setMargin(new Layout.MarginInfo(false, false, false, true));
        Button loadNextButton = new Button();
        loadNextButton.setIcon(uploadIcon);

        Embedded embedded = new Embedded();
        embedded.setIcon(uploadIcon);
        embedded.setWidth(EMBEDDED_WIDTH);
        uploadNextLayout.addComponent(embedded);
        uploadNextLayout.setComponentAlignment(embedded, Alignment.MIDDLE_LEFT);

        // The label starts with the table's current size.
        iconUploadLabel = new UploadLabel(getLoadCardMsg(), table.size());
        uploadNextLayout.addComponent(iconUploadLabel);
        uploadNextLayout.setComponentAlignment(iconUploadLabel, Alignment.MIDDLE_CENTER);
        return uploadNextLayout;
    }
    /**
     * Defers selection until an observer calls execute, which selects the row, records it as the
     * current selection, and adds the HAS_NEXT_MOVE_UP and HAS_NEXT_MOVE_DOWN flags to the given
     * parameters before returning that same object.
     */
    protected class SelectorEntity implements Command {
        private Entity selectedEntity;

        public SelectorEntity(Entity selectedEntity) {
            this.selectedEntity = selectedEntity;
        }

        @Override
        public TransactionParameters execute(TransactionParameters transactionParameters) {
            initSelect();
            transactionParameters.put("HAS_NEXT_MOVE_UP", hasNextUp());
            transactionParameters.put("HAS_NEXT_MOVE_DOWN", hasNextDown());
            return transactionParameters;
        }

        private void initSelect() {
            table.select(selectedEntity);
            setSelectedEntity(selectedEntity);
        }

        public Entity getSelectedEntity() {
            return selectedEntity;
        }
    }
}
