/*
 * A full-text search bar built on FilterView. The field shows a localized placeholder while its
 * value is null, and pressing Enter in the field starts a search. The search turns the trimmed
 * term into a folder whose filter component id carries a full-text-search marker, and observers
 * receive that folder under an id asking for navigation. Typing alone does not search, because the
 * base value-change listener is replaced.
 */
package com.telsaria.mobile.web.ui.filter;

import com.telsaria.cuba.core.entity.AppFolder;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.folder.CompositeFolder;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;
import com.vaadin.ui.Button;
import com.vaadin.ui.TextField;

import org.apache.commons.lang.StringUtils;

public class FTSView extends FilterView {

    public FTSView(TransactionParameters param) {
        super(param);
        // Null must be allowed so the field can hold null, which is the state that shows the null
        // representation, here the placeholder text.
        getTextField().setNullSettingAllowed(true);
        Messages msgs = (Messages) AppBeans.get("cuba_Messages");
        getTextField()
                .setNullRepresentation(msgs.getMessage("com.telsaria.mobile.web.ui.foldercollection",
                        "fullTextSearchFieldPlaceHolder"));
        getTextField().setValue(null);
    }

    /**
     * Runs from the FilterView constructor, before this constructor's body, so it may use only the
     * text field and button already built there.
     */
    @Override
    protected void setTextFieldListener() {
        getTextField().addShortcutListener(new ShortcutListener("fts", ShortcutAction.KeyCode.ENTER, null) {
            @Override
            public void handleAction(Object sender, Object target) {
                // Checking the target makes Enter act only when the text field itself is focused.
                if (!getTextField().equals(target)) {
                    return;
                }
                Button.ClickListener listener = createNewSearchListener();
                listener.buttonClick(null);
                searchImg.focus();
            }
        });
        getTextField().addListener(new FieldEvents.BlurListener() {

            @Override
            public void blur(FieldEvents.BlurEvent event) {
                // Empty text goes back to null so the placeholder shows again after leaving the
                // field.
                if (StringUtils.isEmpty((String) ((TextField) event.getComponent()).getValue())) {
                    ((TextField) event.getComponent()).setValue(null);
                }
            }
        });
        getTextField().addListener(new FieldEvents.FocusListener() {

            @Override
            public void focus(FieldEvents.FocusEvent event) {
                event.getComponent().removeStyleName("gray-text");

                // The placeholder is swapped for an empty string so the user does not type after
                // the placeholder text.
                if (((TextField) event.getComponent()).getValue() == null) {
                    ((TextField) event.getComponent()).setValue("");
                }
                event.getComponent().requestRepaint();
            }
        });
    }

    @Override
    protected Button.ClickListener createNewSearchListener() {
        return new Search();
    }

    protected class Search implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            initSearch();
        }

        private void initSearch() {
            String searchTerm = (String) getTextField().getValue();
            // A blank search term does nothing
            if (!StringUtils.isBlank(searchTerm)) {
                searchTerm = searchTerm.trim();
                TransactionParameters parameters = new TransactionParameters();
                parameters.put("id", "GoToNavView");

                CompositeFolder folder = new CompositeFolder();
                AppFolder appFolder = new AppFolder();
                // For example, an entry of "  report " is trimmed and becomes the id
                // "report$FullTextSearch".
                appFolder.setFilterComponentId(searchTerm + "$FullTextSearch");
                appFolder.setName("fullTextSearchFolder");
                folder.setEntity(appFolder);

                parameters.put("buttonClickParam", folder);
                notifyObservers(parameters);
            }
        }

    }

}
