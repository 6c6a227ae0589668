/*
 * Shows users as full-width link buttons in a vertical group. Above them sits a search bar with a
 * search icon, a text field and a clear icon, and below them a toolbar with previous and next
 * buttons. User clicks, search, back and paging are forwarded to the Listener set through init.
 * refresh shows each paging button according to the listener's answers. The constructor builds the
 * whole UI while the listener is still null, so no event may fire before init.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.security.entity.User;
import com.vaadin.addon.touchkit.ui.EmailField;
import com.vaadin.addon.touchkit.ui.NavigationBar;
import com.vaadin.addon.touchkit.ui.NavigationView;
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

public class UserLookupUiImpl extends NavigationView implements UserLookupUi {
    private UserLookupUi.Listener listener;
    private CssLayout layout = new CssLayout();
    private VerticalComponentGroup verticalGroup = new VerticalComponentGroup();
    private NavigationBar toolbar = new NavigationBar();
    private Button nextButton;
    private Button prevButton;
    private static final String FULL_WIDTH = "100%";
    private static final Resource filterIcon = new ThemeResource("graphics/ico/filter_search.png");
    private static final Resource deleteIcon = new ThemeResource("graphics/ico/clear.png");
    private static final String ICON_SIZE = "20px";
    private static final String SEARCH_HEIGHT = "25px";
    private static final String HORIZONTAL_WIDTH = "279px";
    private static final String SEARCH_ADD_STYLE = "search";
    private static final String FROM_BUTTON_ADD_STYLE = "from-button";
    private static final String EMAIL_FIELD_WIDTH = "200px";
    private static final String EMAIL_FIELD_HEIGHT = "23px";
    private TextField filterField;
    private boolean filterDisable = false;

    public UserLookupUiImpl() {
        generateUI();
    }

    protected void generateUI() {
        setSizeFull();
        layout.addStyleName("user-lookup");
        setContent(layout);

        initFilter();

        layout.addComponent(verticalGroup);
        ((Button)getLeftComponent()).addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.onBackAction();
            }
        });

        // Next goes on the right of the bottom toolbar and previous on the left.
        initRightComponent();
        initLeftComponent();
        setToolbar(toolbar);
    }

    private void initRightComponent() {
        nextButton = new Button(getMessage("next"));
        nextButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.nextPage();
            }
        });
        toolbar.setRightComponent(nextButton);
    }

    private void initLeftComponent() {
        prevButton = new Button(getMessage("prev"));
        prevButton.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                listener.prevPage();
            }
        });
        toolbar.setLeftComponent(prevButton);
    }

    protected void initFilter() {
        VerticalComponentGroup searchBarLayout = new VerticalComponentGroup(); 
        searchBarLayout.setMargin(true); 
        searchBarLayout.addStyleName(SEARCH_ADD_STYLE); 
        searchBarLayout.setWidth(HORIZONTAL_WIDTH); 
        searchBarLayout.setHeight(SEARCH_HEIGHT); 
        
        HorizontalLayout searchLayout = new HorizontalLayout(); 
        searchLayout.setWidth(FULL_WIDTH); 
        searchBarLayout.addComponent(searchLayout); 

        NativeButton searchImg = new NativeButton(); 
        searchImg.addStyleName(FROM_BUTTON_ADD_STYLE); 
        searchImg.addStyleName(SEARCH_ADD_STYLE); 
        searchImg.setIcon(filterIcon); 
        searchImg.setWidth(ICON_SIZE); 

        CssLayout searchIconLayout = new CssLayout(); 
        searchIconLayout.addComponent(searchImg); 
        searchLayout.addComponent(searchIconLayout); 
        searchLayout.setComponentAlignment(searchIconLayout, Alignment.MIDDLE_LEFT); 

        // An EmailField is used as a plain text input. With immediate mode, each value change is
        // sent to the server right away and fires the listener below.
        filterField = new EmailField(); 
        
        filterField.setImmediate(true);
        filterField.setWidth(EMAIL_FIELD_WIDTH);
        filterField.setHeight(EMAIL_FIELD_HEIGHT);
        filterField.addStyleName(SEARCH_ADD_STYLE);
        filterField.addListener(new Property.ValueChangeListener() {
          public void valueChange(Property.ValueChangeEvent event) {
            // The flag suppresses this listener while the clear action empties the field
            // programmatically.
            if (!filterDisable){
              listener.onSearch((String) filterField.getValue());
            }
          }
        });

        searchLayout.addComponent(filterField); 
        searchLayout.setComponentAlignment(filterField, Alignment.MIDDLE_CENTER); 

        NativeButton clearImg = new NativeButton(); 
        clearImg.addStyleName(FROM_BUTTON_ADD_STYLE); 
        clearImg.addStyleName(SEARCH_ADD_STYLE); 
        clearImg.setIcon(deleteIcon); 
        clearImg.setWidth(ICON_SIZE); 

        CssLayout clearIconLayout = new CssLayout(); 
        clearIconLayout.addComponent(clearImg); 
        
        clearIconLayout.addListener(new LayoutEvents.LayoutClickListener() {
          @Override
          public void layoutClick(LayoutEvents.LayoutClickEvent event) {
            // Without the flag, setting "" would fire onSearch from the value listener and then
            // again on the line below, loading the list twice.
            filterDisable = true;
            filterField.setValue("");
            filterDisable = false;
            listener.onSearch("");
          }
        });

        searchLayout.addComponent(clearIconLayout); 
        searchLayout.setComponentAlignment(clearIconLayout, Alignment.MIDDLE_RIGHT); 

        // The search icon re-runs the search with the current text, even when the text has not
        // changed.
        searchImg.addListener(new Button.ClickListener() {
           @Override
           public void buttonClick(Button.ClickEvent event) {
             listener.onSearch((String) filterField.getValue());
           }
        });

        layout.addComponent(searchBarLayout); 
    }

    @Override
    public void init(UserLookupUi.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void add(final User user) {
        // The caption is the user's instance name and the debug id is the lowercase login. The
        // click handler captures this user.
        String userName = user.getInstanceName();
        Button btn = new Button(userName);
        btn.addStyleName("link");
        btn.setWidth(FULL_WIDTH);
        btn.setDebugId(user.getLoginLowerCase());
        verticalGroup.addComponent(btn);

        btn.addListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                Button button = event.getButton();
                // The button is disabled before notifying the listener, so a repeated tap cannot
                // select the same user twice.
                disableButton(button);
                listener.onUserSelect(user);
            }
        });
    }

    /**
     * Besides setting the enabled and read-only state, the matching style names are added
     * explicitly.
     */
    private void disableButton(Button button) {
        button.setEnabled(false);
        button.setReadOnly(true);
        button.addStyleName("v-disabled");
        button.addStyleName("v-readonly");
    }

    @Override
    public void clear() {
        // Only the user buttons are removed; the search bar lives in the outer layout and stays.
        verticalGroup.removeAllComponents();
    }

    @Override
    public void refresh() {
        // This is called after each load, so the buttons always reflect the current page and
        // count.
        nextButton.setVisible(listener.hasNextPage());
        prevButton.setVisible(listener.hasPrevPage());
    }

    protected String getMessage(String name) {
        // Messages are looked up by the runtime class, so a subclass resolves them from its own
        // messages pack.
        return AppBeans.get(Messages.class).getMessage(getClass(), name);
    }
}
