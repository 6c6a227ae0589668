/*
 * Supplies Task data to the generic entity button: an attachment marker, the description, the full
 * description used as the comment, the number, and a creation-date string. Missing text values
 * become empty strings, so the base component never receives null from these getters.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.ui.Label;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskButtonComponent extends EntityButtonComponent<Task> {

	public TaskButtonComponent(Task currentEntity){
		super(currentEntity);
	}

	@Override
	protected void hasAttachment() {
		// The task is read through its Card type, which carries the attachment flag.
		Card card = getCurrentEntity();
		if(card.getHasAttachments()){

			// The label's text is only a non-breaking space, and the "new-attachment" style draws
			// the marker. A width of -1px lets the label size itself to its content.
			Label attachmentLabel = new Label("&nbsp;", Label.CONTENT_XHTML);
			attachmentLabel.setStyleName("new-attachment");
			attachmentLabel.setWidth("-1px");
			addComponent(attachmentLabel);
		}
	}

	@Override
	protected String getDescriptionFromEntity() {

		String description = getCurrentEntity().getDescription();
		return description != null ? description : "";
	}

	@Override
	protected String getCommentFromEntity() {
		
		String fullDescr = getCurrentEntity().getFullDescr();
		return fullDescr != null ? fullDescr : "";
	}
	@Override
	protected String getNumberFromEntity() {

		String number = getCurrentEntity().getNum();
		return number != null ? number : "";
	}

	/**
	 * Compares the creation date and today's date, both formatted as dd.MM.yy. If they match, only
	 * the time is shown, for example 09:30. Otherwise the dd.MM.yy string is returned.
	 */
	@Override
	protected String getDateFromEntity() {

		Date createDateTime = getCurrentEntity().getCreateTs();
		SimpleDateFormat formatter = new SimpleDateFormat( "dd.MM.yy" );
		String currentTime = formatter.format(AppBeans.get(TimeSource.class).currentTimestamp());

		// A missing creation time returns an empty string before any formatting of the date.
		if(createDateTime == null){
			return "";
		}
		String dateFormat = formatter.format(createDateTime);
		if(currentTime.equals(dateFormat)){
			formatter = new SimpleDateFormat( "HH:mm" );
			dateFormat = formatter.format(createDateTime);
		}
		return  dateFormat;
	}

}
