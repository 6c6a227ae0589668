/*
 * An abstract search bar: a row with a search button, an expanding text field and a clear button,
 * wired to a search listener that each subclass supplies. The LoadContext comes from the
 * construction parameters, while the meta class and chain view are set afterwards and read when a
 * search runs. By default any value change in the field runs the search, and a subclass may
 * replace that listener. Searches reach the rest of the application by notifying observers with
 * parameters keyed by the public constants here.
 */
package com.telsaria.mobile.web.ui.filter;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.IView;
import com.telsaria.mobile.web.ui.components.AbstractCssLayout;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.event.LayoutEvents;
import com.vaadin.terminal.Resource;
import com.vaadin.terminal.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.TextField;

public abstract class FilterView extends AbstractCssLayout {

    private static final String FULL_WIDTH = "100%";
    private static final Resource filterIcon = new ThemeResource("graphics/ico/filter_search.png");
    private static final Resource deleteIcon = new ThemeResource("graphics/ico/clear.png");
    private static final String ICON_SIZE = "20px";
    private static final String SEARCH_HEIGHT = "25px";
    private static final String SEARCH_ADD_STYLE = "search";
    private static final String FROM_BUTTON_ADD_STYLE = "from-button";
    private static final String LAYOUT_HEIGHT = "30px";
    public static final String APPLY_FILTER = "applyFilter";
    public static final String QUERY_PARAM = "query";
    public static final String CHAIN_VIEW_PARAM = "chainView";
    public static final String META_CLASS_PARAM = "MetaClass";
    /**
     * Wrapped around the typed text to build a like pattern that matches it anywhere.
     */
    protected static final String SEARCH_LITERAL = "%";
    public static final String LOAD_CONTEXT_PARAM = "LoadContext";
    public static final String FILTER_VIEW_PARAM = "filterView";
    private static final String EMPTY_VALUE = "";

    protected TextField textField;
    protected NativeButton searchImg;

    private MetaClass metaClass;
    private LoadContext loadContext;
    private IView chainView;

    public FilterView(TransactionParameters param) {
        super(param);
        initParam();
        setWidth(FULL_WIDTH);
        setHeight(LAYOUT_HEIGHT);
        // initView runs inside this constructor and calls the overridable setTextFieldListener and
        // createNewSearchListener. Subclass overrides therefore run before the subclass
        // constructor body and must use only state set up here.
        initView(param);
    }

    private void initParam() {
        loadContext = (LoadContext) param.get(LOAD_CONTEXT_PARAM);
    }

    @Override
    public void initView(TransactionParameters param) {
        VerticalComponentGroup searchStyleLayout = new VerticalComponentGroup();
        searchStyleLayout.setMargin(true);
        searchStyleLayout.addStyleName(SEARCH_ADD_STYLE);
        searchStyleLayout.setWidth(FULL_WIDTH);
        searchStyleLayout.setHeight(SEARCH_HEIGHT);

        HorizontalLayout searchLayout = new HorizontalLayout();
        searchLayout.setWidth(FULL_WIDTH);
        searchLayout.setImmediate(true);
        searchStyleLayout.addComponent(searchLayout);

        searchImg = new NativeButton();
        searchImg.addStyleName(FROM_BUTTON_ADD_STYLE);
        searchImg.addStyleName(SEARCH_ADD_STYLE);
        searchImg.setIcon(filterIcon);
        searchImg.setWidth(ICON_SIZE);

        CssLayout searchIconLayout = new CssLayout();
        searchIconLayout.addComponent(searchImg);
        searchLayout.addComponent(searchIconLayout);
        searchLayout.setComponentAlignment(searchIconLayout, Alignment.MIDDLE_LEFT);

        textField = new TextField();
        // Immediate mode sends each committed change to the server at once, which lets the default
        // value-change listener search as the user edits.
        textField.setImmediate(true);
        textField.addStyleName(SEARCH_ADD_STYLE);
        textField.setWidth(FULL_WIDTH);
        // The text field must exist before this call, since overrides attach listeners to it
        // through getTextField.
        setTextFieldListener();
        searchImg.addListener(createNewSearchListener());

        searchLayout.addComponent(textField);
        searchLayout.setComponentAlignment(textField, Alignment.MIDDLE_LEFT);
        // An expand ratio of 1 gives the field all the width the two icon layouts leave over.
        searchLayout.setExpandRatio(textField, 1);

        NativeButton clearImg = new NativeButton();
        clearImg.addStyleName(FROM_BUTTON_ADD_STYLE);
        clearImg.addStyleName(SEARCH_ADD_STYLE);
        clearImg.setIcon(deleteIcon);
        clearImg.setWidth(ICON_SIZE);

        CssLayout clearIconLayout = new CssLayout();
        clearIconLayout.addComponent(clearImg);
        // The listener is on the wrapping CssLayout, which reports layout clicks, rather than on
        // the button itself.
        clearIconLayout.addListener(new ClearSearchText(textField));

        searchLayout.addComponent(clearIconLayout);
        searchLayout.setComponentAlignment(clearIconLayout, Alignment.MIDDLE_RIGHT);

        addComponent(searchStyleLayout);
    }

    /**
     * Every change of value, including the one made by the clear button, builds a fresh listener
     * and runs it with a null event, so search listeners must not read the event.
     */
    protected void setTextFieldListener() {
        textField.addListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                Button.ClickListener listener = createNewSearchListener();
                listener.buttonClick(null);
            }
        });
    }

    protected abstract Button.ClickListener createNewSearchListener();

    private final class ClearSearchText implements LayoutEvents.LayoutClickListener {
        private TextField searchTextField;

        private ClearSearchText(TextField searchTextField) {
            this.searchTextField = searchTextField;
        }

        @Override
        public void layoutClick(LayoutEvents.LayoutClickEvent event) {
            // If the text differed, setting the empty string fires the value-change listener. With
            // the default listener, clearing reruns the search with the pattern "%%".
            searchTextField.setValue(EMPTY_VALUE);
            searchTextField.focus();
        }
    }

    /**
     * Null until setChainView is called. Searches pass whatever is set at click time.
     */
    public IView getChainView() {
        return chainView;
    }

    public void setChainView(IView chainView) {
        this.chainView = chainView;
    }

    public MetaClass getMetaClass() {
        return metaClass;
    }

    public void setMetaClass(MetaClass metaClass) {
        this.metaClass = metaClass;
    }

    public LoadContext getLoadContext() {
        return loadContext;
    }

    public TextField getTextField() {
        return textField;
    }
}
