/*
 * Builds the Vaadin modal window for entering a document resolution and forwards its button clicks
 * to a listener. generateUi nests the content inside a navigation view and manager, then adds the
 * change-type button, the comment area and the finish-date picker to the content in that order.
 * OK, cancel and the change-type button each call the listener stored by init, so init must be
 * called before any click.
 */
package com.telsaria.mobile.web.ui.workflow.forms.resolution;

import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.mobile.web.ui.workflow.base.ModalWindowUi;
import com.telsaria.mobile.web.ui.workflow.forms.AbstractFormUi;
import com.telsaria.mobile.web.ui.workflow.forms.ResolutionFormUi;
import com.vaadin.addon.touchkit.ui.NavigationManager;
import com.vaadin.addon.touchkit.ui.NavigationView;
import com.vaadin.ui.Button;
import com.vaadin.ui.DateField;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.TextArea;

import java.util.Date;

@SuppressWarnings({"GrMethodMayBeStatic"})
public class DocResolutionFormUiImpl extends AbstractFormUi implements ModalWindowUi, DocResolutionFormUi {
    private static final String CAPTION_LIGHT_TEXT_STYLE = "caption-light-text";
    private static final String FROM_BUTTON_STYLE_ID = Styles.getFromButtonStyle();
    private static final String FINISH_DATE_PLAN_MSG = "finishDatePlan";
    // Stored as the narrower type; both init overloads write to it.
    private DocResolutionFormUi.ActionByResolutionListener listener;
    private NavigationManager navigationManager;

    protected Button changeTypeResolution;
    protected PopupDateField finishDate;

    @Override
    protected void generateUi() {
        setModal(true);
        setClosable(false);
        setWidth("400px");
        setHeight("300px");
        navigationView = new NavigationView();
        navigationView.setContent(content);
        // The manager wraps the view and becomes the window content; getNavigationManager returns
        // it.
        navigationManager = new NavigationManager(navigationView);
        setContent(navigationManager);
        navigationManager.setSizeFull();

        content.setSpacing(true);
        content.setMargin(true);

        initOkButton();
        initCancelButton();

        initChangeTypeResolution();
        initComment();
        this.initFinishDate();
    }

    @Override
    protected void initComment() {
        comment = new TextArea(getMessage("resolution"));
        content.addComponent(comment);
        comment.setWordwrap(true);
        comment.setRows(5);
        // Limits the resolution to 255 characters.
        comment.setMaxLength(255);
        comment.setWidth("100%");
    }

    private void initFinishDate() {
        finishDate = new PopupDateField(getMessage(FINISH_DATE_PLAN_MSG));
        finishDate.setDateFormat("dd.MM.yyyy");
        finishDate.addStyleName(CAPTION_LIGHT_TEXT_STYLE);
        // Changes reach the server at once and unparseable text is rejected, so getFinishDate sees
        // only a date at day precision.
        finishDate.setImmediate(true);
        finishDate.setInvalidAllowed(false);
        finishDate.setResolution(DateField.RESOLUTION_DAY);
        content.addComponent(finishDate);
    }

    @Override
    public Date getFinishDate() {
        // Unchecked cast of the field value; it may be null when no date is picked, and
        // DocResolutionForm writes it to the card as is.
        return (Date) finishDate.getValue();
    }

    @Override
    public void setComment(String commentStr) {
        comment.setValue(commentStr);
    }

    private void initChangeTypeResolution() {
        changeTypeResolution = new NativeButton(getMessage("createForResolution"), new ChangeTypeResolutionListener());
        changeTypeResolution.setStyleName(FROM_BUTTON_STYLE_ID);
        changeTypeResolution.setHeight("25px");
        changeTypeResolution.setWidth("97%");
        content.addComponent(changeTypeResolution);
    }

    @Override
    protected void cancel() {
        listener.onClose();
    }

    @Override
    protected void commit() {
        listener.onCommit();
    }

    @Override
    public void init(DocResolutionFormUi.ActionByResolutionListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(ResolutionFormUi.Listener listener) {
        // The listener must also implement ActionByResolutionListener, otherwise this cast throws
        // ClassCastException.
        this.listener = (DocResolutionFormUi.ActionByResolutionListener) listener;
    }

    @Override
    public void setCommentRequired(boolean required) {
        // Only marks the field as required; the empty-comment check itself is done in
        // DocResolutionForm.onCommit.
        comment.setRequired(required);
    }

    @Override
    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    protected class ChangeTypeResolutionListener implements Button.ClickListener {
        public void buttonClick(Button.ClickEvent event) {
            listener.onActionByResolution();
        }
    }
}
