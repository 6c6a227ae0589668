/*
 * Shows one page of entities as a list of buttons, with an optional filter view above it and
 * next/prev buttons in the view's own NavigationBar. setParams reads the entities, caption key,
 * page number and hasNext flag, wraps the entities in a BeanItemContainer and builds the layout
 * when "initView" is present. The view keeps its own 1-based currentPage: next and prev change it
 * and report the new number to observers, and ChoiceInCollectionViewModel refills the shared
 * container and calls refresh(param) to rebuild the buttons. A click on an entity reports it to
 * observers under the id "switchBack".
 */
package com.telsaria.mobile.web.ui.choice;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.mobile.web.pattern.observer.Subscriber;
import com.telsaria.mobile.web.repository.PagedAbstractRepository;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.filter.FilterView;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.Collection;
import java.util.LinkedList;

public class SelectInCollectionView extends AbstractNavigationView implements Subscriber {

    private static final String ONE_HUNDRED_WIDTH_PERCENT = "100%";
    private static final String ONE_HUNDRED_HEIGHT_PERCENT = "100%";
    private static final String TASK_PATTERN = "TaskPattern";
    private static final String BACK_MSG = "back";
    private static final String NEXT_MSG = "next";
    private static final int ONE_PAGE = 1;
    private static final String PREV_MSG = "prev";
    private static final String ELLIPSIS_ADD_STYLE = "ellipsis";
    private static final String CUSTOM_LINK_STYLE = "customlink";
    private VerticalComponentGroup verticalComponentGroup = new VerticalComponentGroup();
    private CssLayout layout = new CssLayout();
    private Collection<Entity> entityCollection = new LinkedList<Entity>();
    /**
     * Read from HAS_NEXT_PARAM_ID and unboxed in initView and refresh, so every params object
     * passed in must carry it.
     */
    private Boolean hasNext = false;
    /**
     * Changed by the next and prev buttons before they notify, and overridden by
     * CURRENT_PAGE_PARAM_ID whenever that key is present.
     */
    private Integer currentPage = ONE_PAGE;
    private static final int FIRST_PAGE = 1;
    private String  displayValue = "";
    private NavigationBar toolbar = new NavigationBar();

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        entityCollection = (Collection<Entity>) param.get("entityCollection");
        displayValue = (String) param.get("caption");
        hasNext = (Boolean) param.get("HAS_NEXT_PARAM_ID");
        // The container must exist before initView, since the entity buttons and the range caption
        // read it.
        initBeanItemContainer();
        setCurrentPage(param);
        setCaption(getMessage(displayValue));
        setWidth(ONE_HUNDRED_WIDTH_PERCENT);
        setHeight(ONE_HUNDRED_HEIGHT_PERCENT);
        setContent(layout);

        Object isInitView = param.get("initView");
        if (isInitView != null){
            initView(param);
        }
        initCaptionOfLeftButton();
        initToolBar();
    }

    private void initToolBar() {
        setToolbar(toolbar);
    }

    private void setCurrentPage(TransactionParameters param) {
        Integer page = (Integer) param.get("CURRENT_PAGE_PARAM_ID");
        if(page != null) currentPage = page;
    }

    private void initBeanItemContainer() {
        BeanItemContainer<Entity> dataSource = new BeanItemContainer<Entity>(Entity.class, entityCollection);
        setBeanItemContainer(dataSource);
    }

    /**
     * Only for the "TaskPattern" caption and only when the left component is a button: it is
     * relabelled with the "back" message and gets an extra listener that sends "GoToNavView" to
     * the previous navigation view, or to the current one when there is no previous.
     */
    private void initCaptionOfLeftButton() {
        Component leftComponent = getLeftComponent();
        if(leftComponent != null && (leftComponent instanceof Button)){
            if(TASK_PATTERN.equals(displayValue)){
                String backCaption = getMessage(BACK_MSG);
                leftComponent.setCaption(backCaption);

                ((Button) leftComponent).addListener(new Button.ClickListener(){
                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        TransactionParameters transactionParameters = new TransactionParameters();
                        transactionParameters.setId("GoToNavView");
                        transactionParameters.put("buttonClickParam", null);
                        transactionParameters.put("RefreshCount", true);
                        Component component = getNavigationManager().getPreviousComponent();
                        if(component == null){
                            component = getNavigationManager().getCurrentComponent();
                        }
                        if (component instanceof AbstractNavigationView) {
                            ((AbstractNavigationView) component).notifyObservers(transactionParameters);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initView(TransactionParameters param) {
        // The next button and the range caption appear only when more pages exist; the prev button
        // appears only after page 1.
        if(hasNext){
            initNextButton();
            initCaption();
        }
        initPrevButton();
        initEntityButton();
        initFilterView(param);
        // Added after the filter view, so the filter sits above the list.
        layout.addComponent(verticalComponentGroup);
    }

    private void initCaption() {
        // 50 entities per page
        int minResult = (currentPage - 1) * PagedAbstractRepository.MAX_RESULT;
        // minResult is a 0-based offset: on page 3 with 12 items the caption reads
        // "(2*MAX_RESULT...2*MAX_RESULT+12)", and on page 1 it starts at 0.
        String fromMsg = "" + minResult;
        Integer maxResult = minResult + getBeanItemContainer().size();
        String untilMsg = maxResult.toString();
        setCaption(getMessage(displayValue) + " (" + fromMsg + "..."+ untilMsg +")");
    }

    private void initFilterView(TransactionParameters param) {
        Object filterView = param.get("filterView");
        // The filter works on this view's container and uses this view as its chain view; an empty
        // height lets it size to its content.
        if(filterView != null){
            ((FilterView) filterView).setBeanItemContainer(getBeanItemContainer());
            ((FilterView) filterView).setChainView(this);
            ((FilterView) filterView).setHeight("");
            layout.addComponent((FilterView) filterView);
        }
    }

    private void initNextButton() {
        Button nextButton = new Button(getMessage(NEXT_MSG));
        nextButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(final Button.ClickEvent event) {
                TransactionParameters transactionParameters = new TransactionParameters();
                transactionParameters.put("id", "SWITCH_NEXT_VIEW_MODEL_PARAM_ID");
                // The page counter is advanced before notifying, so the observer loads the new
                // page.
                currentPage = currentPage + 1;
                transactionParameters.put("CURRENT_PAGE", currentPage);
                notifyObservers(transactionParameters);
            }
        });

        // Each call creates a new button and replaces the right component, which also replaces a
        // next button hidden earlier.
        toolbar.setRightComponent(nextButton);
    }

    private void initPrevButton() {
        // On page 1 an existing left component is hidden, not removed.
        if(FIRST_PAGE < currentPage){
            Button prevButton = new Button(getMessage(PREV_MSG));
            prevButton.addListener(new Button.ClickListener() {
                @Override
                public void buttonClick(final Button.ClickEvent event) {
                    TransactionParameters transactionParameters = new TransactionParameters();
                    transactionParameters.put("id", "SWITCH_BACK_PAGE_VIEW_MODEL_PARAM_ID");
                    currentPage = currentPage - 1;
                    transactionParameters.put("CURRENT_PAGE", currentPage);
                    notifyObservers(transactionParameters);
                }
            });
            toolbar.setLeftComponent(prevButton);
        } else{
            Component leftComponent = toolbar.getLeftComponent();
            if(leftComponent != null){
                leftComponent.setVisible(false);
            }
        }
    }

    @Override
    public void refresh() {
        // Rebuilds the buttons from the container as the observer has refilled it, then scrolls
        // back to the top.
        verticalComponentGroup.removeAllComponents();
        initEntityButton();
        initPrevButton();
        initCaption();
        setScrollPosition(0);
    }

    @Override
    public void refresh(TransactionParameters param) {
        // Takes the new hasNext flag and, if given, the page number, shows or hides the next
        // button, then rebuilds the list.
        hasNext = (Boolean) param.get("HAS_NEXT_PARAM_ID");
        setCurrentPage(param);
        if(hasNext){
            initNextButton();
        } else{
            Component rightComponent = toolbar.getRightComponent();
            if(rightComponent != null){
                rightComponent.setVisible(false);
            }
        }
        refresh();
    }

    private void initEntityButton() {
        // Each bean in the container becomes one button, in the container's order.
        for (Object objectId : getBeanItemContainer().getItemIds()) {
            BeanItem beanItem = getBeanItemContainer().getItem(objectId);
            Entity item = (Entity) beanItem.getBean();
            addButton(item);
        }
    }

    private void addButton(Entity currentEntity) {
        Button btn = new Button(currentEntity.getInstanceName());
        btn.addListener(new EntityClickEvent(currentEntity));
        btn.addStyleName(ELLIPSIS_ADD_STYLE);
        btn.addStyleName(CUSTOM_LINK_STYLE);
        btn.setWidth(ONE_HUNDRED_WIDTH_PERCENT);
        verticalComponentGroup.addComponent(btn);
    }

    private class EntityClickEvent implements Button.ClickListener {

        private Entity currentEntity;

        protected EntityClickEvent(Entity currentEntity) {
            this.currentEntity = currentEntity;
        }

        @Override
        public void buttonClick(Button.ClickEvent event) {
            switchWithParams();
        }

        private void switchWithParams() {
            TransactionParameters transactionParameters = new TransactionParameters();
            // The observer writes this entity into the field that opened the list and navigates
            // back.
            transactionParameters.put("id", "switchBack");
            transactionParameters.put("currentEntity", currentEntity);
            notifyObservers(transactionParameters);
        }
    }
}
