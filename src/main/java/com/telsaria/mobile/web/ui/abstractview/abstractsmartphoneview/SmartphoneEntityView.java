/*
 * Base view for showing a single workflow card on a smartphone screen, typed by the card class.
 * Subclasses call the protected init methods to build boxes through createComponentBox: a
 * description strip, a card-name area and a frame of process actions. The description strip holds
 * the card's description and, for a saved card with attachments, a counter and an icon button.
 * initDescriptionLayout must run before initAttachmentLayout and initDescription, since both add
 * into the taskDescriptionLayout it creates. initView must run before initActionsFrame, which asks
 * the component factory for the actions panel, and clicks on the attachment buttons are passed to
 * observers as transaction parameters.
 */
package com.telsaria.mobile.web.ui.abstractview.abstractsmartphoneview;

import com.telsaria.cuba.core.global.PersistenceHelper;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.components.utils.SmartComponentFactory;
import com.telsaria.mobile.web.ui.style.Styles;
import com.telsaria.mobile.web.ui.workflow.CardEditorUi;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUi;
import com.telsaria.mobile.web.ui.workflow.ProcessActionsUiImpl;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardAttachment;
import com.vaadin.terminal.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.List;

public abstract class SmartphoneEntityView<T extends Card>
    extends AbstractSingleEntityView<T> implements CardEditorUi
{
	protected static final String TASK_INFO_ADD_STYLE = "task-info";
	
	protected static final String DESCRIPTION_HEIGHT = "44px";
	
	protected static final String IN_CARD_TEXT_ADD_STYLE = "in-card-text";

	protected static final String DESCRIPTION_LABEL_ADD_STYLE = "description-label";

	protected static final String DESCRIPTION_HORIZONTALLAYOUT_ADD_STYLE = "description-horizontallayout";

	protected static final String ATTACHMENT_IN_CARD_ADD_STYLE = "attachment-in-card";

	protected static final String IN_CARD_STYLE = "in-card";

	/**
	 * Read from Styles once, when the class is loaded, so every subclass shares the same value.
	 */
	protected static final String FROM_BUTTON_STYLE_ID = Styles.getFromButtonStyle();

	protected static final String FINISH_DATE_TIME_PLAN = "finishDateTimePlan";

	protected static final String SWITCH_INFO_ADD_STYLE = "switch-info";

	protected static final String COUNTER_ADD_STYLE = "counter";

	protected static final String SMARTPHONE_MSG = "smartphone.";

	/**
	 * Row inside the description box; created by initDescriptionLayout and then filled by
	 * initAttachmentLayout and initDescription.
	 */
	protected HorizontalLayout taskDescriptionLayout;

	/**
	 * Set by initActionsFrame; until that call getProcessActionsUi returns null.
	 */
	protected ProcessActionsUiImpl processActionsView;

	protected CssLayout cardNameLayout;

	/**
	 * Card whose attachment flag and list drive the counter; read only after currentEntity is
	 * known not to be new.
	 */
	protected abstract T getCurrentCard();
	
	@Override @SuppressWarnings("deprecation")
	public void initView(TransactionParameters param) {
		// Replaces the factory with a smartphone one pointed at msgPackage, so later init methods
		// such as initActionsFrame build their components from it.
		componentFactory = new SmartComponentFactory();
		componentFactory.setMessagePath(msgPackage);
	}
	
	protected void initDescriptionLayout() {
		// The wrapper and the inner row get the same fixed height and full width, so the row fills
		// its wrapper exactly.
		CssLayout descLayout = new CssLayout();
		
		taskDescriptionLayout = new HorizontalLayout();
		taskDescriptionLayout.setHeight(DESCRIPTION_HEIGHT);
		taskDescriptionLayout.setWidth("100%");
		
		descLayout.addComponent(taskDescriptionLayout);
		
		descLayout.setWidth("100%");
		descLayout.setHeight(DESCRIPTION_HEIGHT);
		descLayout.addStyleName(TASK_INFO_ADD_STYLE);
		
		createComponentBox("descLayout", descLayout);
	}
	
	protected void initAttachmentLayout() {
		HorizontalLayout taskInfoButtonLayout = new HorizontalLayout();
		taskInfoButtonLayout.addStyleName(DESCRIPTION_HORIZONTALLAYOUT_ADD_STYLE);

		// Adds nothing when the card is new or has no attachments, leaving this holder empty.
		initAttachmentButton(taskInfoButtonLayout);

		taskDescriptionLayout.addComponent(taskInfoButtonLayout);
	}

	protected void initCardNameLayout() {
		cardNameLayout = new CssLayout();
		cardNameLayout.addStyleName(IN_CARD_TEXT_ADD_STYLE);
		cardNameLayout.setMargin(true);
		cardNameLayout.setWidth(100, Sizeable.UNITS_PERCENTAGE);
		createComponentBox("cardNameLayout", cardNameLayout);
	}
	
	protected void initActionsFrame() {
		processActionsView = this.componentFactory.getProcessActionsUi();

		createComponentBox("processActionsView", processActionsView);
	}
	protected void initDescription() {
		final String currentTaskDescription = getCardDescription();
		// CONTENT_XHTML makes the description render as markup rather than as plain text.
		Label descriptionLabel = new Label(currentTaskDescription, Label.CONTENT_XHTML);

		descriptionLabel.addStyleName(TASK_INFO_ADD_STYLE);
		descriptionLabel.addStyleName(DESCRIPTION_LABEL_ADD_STYLE);

		taskDescriptionLayout.addComponent(descriptionLabel);

		// Ratio 1 gives the label all the width left over by the attachment buttons in the same
		// row.
		taskDescriptionLayout.setExpandRatio(descriptionLabel, 1.0f);
	}
	
	@Override
	public ProcessActionsUi getProcessActionsUi() {
		return processActionsView;
	}
	
	protected abstract String getCardDescription();

	private void initAttachmentButton(HorizontalLayout taskInfoButtonLayout) {
		// An unsaved card gets no attachment buttons at all.
		if (PersistenceHelper.isNew(currentEntity))
			return;

		final T currentCard = getCurrentCard();
		Boolean hasAttachments = currentCard.getHasAttachments();

		if (!hasAttachments) {
			return;
		}

		List<CardAttachment> attachments = currentCard.getAttachments();
		int attachmentCount = attachments.size();

		// Counts from 1 to 99 are shown as digits and anything else as an ellipsis: for example, 7
		// gives 7, while 0 or 120 give ...
		String attachmentCounterCaption = 0 < attachmentCount && attachmentCount < 100 ? String.valueOf(attachmentCount) : "...";

		Button attachmentCounterButton = new Button(attachmentCounterCaption);
		// The counter and the icon button each get their own listener instance, and both behave
		// identically.
		attachmentCounterButton.addListener(new AttachmentsClickListener());
		attachmentCounterButton.addStyleName(COUNTER_ADD_STYLE);

		taskInfoButtonLayout.addComponent(attachmentCounterButton);

		Button attachmentButton = new Button();
		attachmentButton.addStyleName(IN_CARD_STYLE);
		attachmentButton.addStyleName(ATTACHMENT_IN_CARD_ADD_STYLE);
		attachmentButton.addListener(new AttachmentsClickListener());

		taskInfoButtonLayout.addComponent(attachmentButton);

	}
	protected abstract void initInfoLayout();

	private class AttachmentsClickListener implements Button.ClickListener {
	    @Override
	    public void buttonClick(Button.ClickEvent event) {
	        // Observers receive only this id; no card reference is put into the parameters.
	        final TransactionParameters attachmentsParam = new TransactionParameters();
	        attachmentsParam.put("id", "INIT_ATTACHMENTS");
	        notifyObservers(attachmentsParam);
	    }
	}
}
