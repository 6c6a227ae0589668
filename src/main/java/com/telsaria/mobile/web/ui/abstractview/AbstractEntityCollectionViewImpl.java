/*
 * Sets up concrete entity lists. initView sets the style and caption, wires the back button,
 * builds a single-select table with a generated name column, wraps it through initToolBar and
 * records today's date. The table must exist before initToolBar, which places it in the layout and
 * reads table.size() for the footer. Row clicks and layout clicks both end in entityClicked with a
 * Card.
 */
package com.telsaria.mobile.web.ui.abstractview;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.components.EntityButtonComponent;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.event.LayoutEvents;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;

import java.text.SimpleDateFormat;

public abstract class AbstractEntityCollectionViewImpl extends AbstractEntityCollectionView implements LayoutEvents.LayoutClickListener {
    @Override
    public void initView(TransactionParameters param) {
        addStyleName(MESSAGE_LIST_STYLE);
        String hierarchyCaption = (String) param.get("caption");
        setCaption(hierarchyCaption);
        // Must come before initHierarchyTable only in the sense that it needs no table; the table
        // itself must exist before initToolBar.
        initLeftComponent();
        initHierarchyTable();
        initToolBar();
        initCurrentDate();
    }

    private void initCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        // Formats the server timestamp as two-digit day, month and year separated by dots.
        currentTime = formatter.format(AppBeans.get(TimeSource.class).currentTimestamp());
    }

    private void initLeftComponent() {
        ((Button) getLeftComponent()).addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                TransactionParameters transactionParameters = new TransactionParameters();
                transactionParameters.put("id", "GoToNavView");
                transactionParameters.put("buttonClickParam", null);
                transactionParameters.put("RefreshCount", true);
                Component component = getNavigationManager().getPreviousComponent();
                if (component == null)
                    component = getNavigationManager().getCurrentComponent();
                if (component instanceof AbstractCollectionView)
                    ((AbstractCollectionView) component).notifyObservers(transactionParameters);
            }
        });
    }

    private void initHierarchyTable() {
        // Uses dataSource when a subclass has set it before initView; otherwise the table starts
        // without a container of its own.
        if (dataSource != null) {
            table = new Table(null, dataSource);
        } else {
            table = new Table(null);
        }
        table.setImmediate(true);
        table.setSelectable(true);
        table.setMultiSelect(false);
        // Null selection is off, so clicking the selected row keeps it selected.
        table.setNullSelectionAllowed(false);
        table.setColumnHeaderMode(Table.COLUMN_HEADER_MODE_HIDDEN);
        table.setSizeFull();
        table.setCacheRate(1);
        table.setPageLength(1);
        setTableCellStyleGenerator(table);
        table.addGeneratedColumn(NAME_COLUMN, new Table.ColumnGenerator() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component generateCell(Table source, Object itemId, Object columnId) {
                // Subclasses render the name cell for each item id.
                return nameGenerateCell(itemId);
            }
        });
        table.setColumnExpandRatio(NAME_COLUMN, EXPAND_RATIO);
        setTableListener();
    }


    protected void setTableListener() {
        table.addListener(new ItemClickEvent.ItemClickListener() {
            public void itemClick(ItemClickEvent event) {
                processItemClick(event);
            }
        });
    }

    protected void processItemClick(ItemClickEvent event) {
        // Item ids are cast to Card, so a container holding other beans throws ClassCastException
        // here.
        Card itemId = (Card) event.getItemId();
        entityClicked(itemId);
    }

    protected abstract Component nameGenerateCell(Object itemId);

    @Override
    public void layoutClick(LayoutEvents.LayoutClickEvent event) {
        // Applies when this view is registered as a layout click listener on an
        // EntityButtonComponent; the source is cast to one holding a Card.
        EntityButtonComponent<Card> btn = (EntityButtonComponent<Card>) event.getSource();
        Card currentCard = btn.getCurrentEntity();
        entityClicked(currentCard);

    }

    /**
     * Hook for subclasses; the table otherwise keeps its default cell styles.
     */
    protected void setTableCellStyleGenerator(Table t) {
        //by default not set
    }
}
