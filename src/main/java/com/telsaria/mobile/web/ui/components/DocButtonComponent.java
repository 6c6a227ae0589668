/*
 * Message-button view of a document card. init reads the registered flag before the base
 * constructor asks for the number and date. A registered document shows its registration number
 * and date; any other shows its working number and date. The date appears as dd.MM.yy, or as the
 * localized "today" when it falls on the current day.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.ui.Label;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DocButtonComponent extends EntityButtonComponent<Doc> {

    /**
     * Set in init, which the base constructor calls before it fetches the number and date, so both
     * methods see the document's flag.
     */
    private Boolean isRegistered = false;

    public DocButtonComponent(Doc currentEntity) {
        super(currentEntity);
    }

    @Override
    protected void init() {
        super.init();
        Doc currentEntity = getCurrentEntity();
        isRegistered = currentEntity.getRegistered();
    }

    @Override
    protected void hasAttachment() {
        Card card = getCurrentEntity();
        if (card.getHasAttachments()) {
            // The label holds only a non-breaking space; the attachment marker comes from its
            // style.
            Label attachmentLabel = new Label(NBSP, Label.CONTENT_XHTML);
            attachmentLabel.setStyleName(ATTACHMENT_LABEL_STYLE);
            attachmentLabel.setWidth(WIDTH_UNDEFINED);
            addComponent(attachmentLabel);
        }
    }

    @Override
    protected String getDescriptionFromEntity() {
        return getCurrentEntity().getDescription();
    }

    @Override
    protected String getCommentFromEntity() {
        return getCurrentEntity().getComment();
    }

    @Override
    protected String getNumberFromEntity() {
        Doc currentEntity = getCurrentEntity();
        // A null flag counts as not registered.
        if (isRegistered != null && isRegistered) {
            return currentEntity.getRegNo();
        } else return getCurrentEntity().getNumber();
    }

    @Override
    protected String getDateFromEntity() {
        Doc currentEntity = getCurrentEntity();
        Date createDateTime;
        if (isRegistered != null && isRegistered) {
            createDateTime = currentEntity.getRegDate();
        } else {
            createDateTime = currentEntity.getDate();
        }
        return getDateData(createDateTime);
    }

    private String getDateData(Date createDateTime) {
        // A two-digit-year pattern compares calendar days and ignores the time. For example, "now"
        // at 14:00 and a creation time of 09:12 on the same day both format to the same string, so
        // "today" is returned.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        // The current moment comes from the application's TimeSource bean rather than the system
        // clock directly.
        String currentTime = formatter.format(AppBeans.get(TimeSource.class).currentTimestamp());
        if (createDateTime == null) {
            // A missing date gives an empty string, which makes the base constructor skip the date
            // label.
            return "";
        }
        String dateFormat = formatter.format(createDateTime);
        if (currentTime.equals(dateFormat)) {
            return today;
        }
        return dateFormat;
    }
}
