/*
 * Base for compact list entries that show an entity as a fixed-height block of labels. The
 * constructor is a template: it stores the entity and calls init. It then adds a number label, a
 * date label, the attachment marker from hasAttachment and a description label, each only when the
 * subclass supplies a value. Last comes a comment label, which is always added. The subclass hooks
 * run inside this constructor, before the subclass's own field initializers, so they may rely only
 * on the entity and on state set in init.
 */
package com.telsaria.mobile.web.ui.components;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.ui.abstractview.ProxyEntity;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract components: header, description, "documents", etc
 * with the possibility of customization
 */
public abstract class EntityButtonComponent<T extends Entity> extends CssLayout implements ProxyEntity {

    private static final long serialVersionUID = 1L;

    private static final String STYLENAME = "message-button";

    protected static final String FROM_ADD_STYLE = "message-button-from";

    private static final String TIME_ADD_STYLE = "message-button-time";

    private static final String THREE_POINTS_STRING = "...";

    private static final String SIZE_UNDEFINED = "-1px";

    private static final String LAYOUT_HEIGHT = "90px";

    protected static final String NBSP = "&nbsp;";

    protected static final String ATTACHMENT_LABEL_STYLE = "new-attachment";

    protected static final String WIDTH_UNDEFINED = "-1px";

    protected static final String HEADER_HEIGHT_EM = "1.5em";

    protected static final String FULL_WIDTH = "100%";

    /**
     * The non-greedy pattern matches each tag from "<" to the nearest ">", and is used to strip
     * markup from comments.
     */
    protected static final String EXPRESSION_REPLACEMENT = "\\<.*?\\>";

    /**
     * Maximum number of characters of the stripped comment kept before the ellipsis.
     */
    protected static final int BODY_LENGTH = 120;

    protected static final int BEGIN_INDEX = 0;

    /**
     * Resolved once per instance, at construction, from the application's message pack.
     */
    protected String today = AppBeans.get(Messages.class).getMessage(AppMobile.class, "today");

    private T currentEntity;


    protected Label numberLabel;

    protected Label dateLabel;

    protected Label descriptionLabel;

    protected Label commentLabel;


    public EntityButtonComponent(T currentEntity) {
        this.currentEntity = currentEntity;
        // init runs before any content hook, so a subclass can prepare state that the hooks read.
        init();

        String number = getNumberFromEntity();
        createNumberField(number);

        String currentDate = getDateFromEntity();
        // A null or empty date means no date label, and dateLabel stays null.
        if (StringUtils.isNotEmpty(currentDate)) {
            dateLabel = new Label(currentDate);
            dateLabel.setWidth(SIZE_UNDEFINED);
            dateLabel.setStyleName(TIME_ADD_STYLE);
            dateLabel.addStyleName("light");
            addComponent(dateLabel);
        }

        hasAttachment();

        String description = getDescriptionFromEntity();
        // The same rule applies here: with no description, descriptionLabel stays null.
        if (StringUtils.isNotEmpty(description)) {
            descriptionLabel = new Label();
            descriptionLabel.setHeight(HEADER_HEIGHT_EM);
            descriptionLabel.setWidth(WIDTH_UNDEFINED);
            descriptionLabel.setValue(description);
            descriptionLabel.addStyleName("description-ellipsis");
            addComponent(descriptionLabel);
        }

        String comment = getCommentFromEntity();
        initCommentLabel(comment);
        // The comment label is added even for a null comment, so commentLabel always exists.
        addComponent(commentLabel);
    }

    protected void initCommentLabel(String comment) {
        commentLabel = new Label();
        // A null comment leaves the label empty.
        if (comment != null) {
            checkAndSetBodyContent(comment, commentLabel);
        }
        commentLabel.setStyleName("light");
    }

    protected void createNumberField(String number) {
        // numberLabel stays null when the subclass returns no number.
        if (StringUtils.isNotEmpty(number)) {
            numberLabel = new Label(number);
            numberLabel.setStyleName(FROM_ADD_STYLE);
            numberLabel.setWidth(SIZE_UNDEFINED);
            numberLabel.addStyleName("h2");
            numberLabel.addStyleName("number");
            addComponent(numberLabel);
        }
    }

    /**
     * add attachment marker if the entity has attachments
     */
    abstract protected void hasAttachment();

    /**
     * @return description from entity
     */
    abstract protected String getDescriptionFromEntity();

    /**
     * @return comment from entity
     */
    abstract protected String getCommentFromEntity();

    /**
     * get number from entity
     *
     * @return String
     */
    abstract protected String getNumberFromEntity();


    /**
     * Get format String from date
     *
     * @return String
     */
    abstract protected String getDateFromEntity();

    protected void init() {
        setWidth(FULL_WIDTH);
        setHeight(LAYOUT_HEIGHT);
        setStyleName(STYLENAME);
    }

    /**
     * Check to size body description
     *
     * @param body body description
     */
    private void checkAndSetBodyContent(String body, Label content) {
        //remove tag
        String replacedBody = body.replaceAll(EXPRESSION_REPLACEMENT, "");

        // Length is measured after tags are removed. A 150-character stripped comment keeps its
        // first 120 characters plus "...", 123 in total, while one of 120 characters or fewer is
        // kept whole.
        if (replacedBody.length() > BODY_LENGTH) {
            replacedBody = replacedBody.substring(BEGIN_INDEX, BODY_LENGTH) + THREE_POINTS_STRING;
        }
        content.setValue(replacedBody);
    }

    /**
     * Usable from hooks during construction, because the entity is assigned before init is called.
     */
    public T getCurrentEntity() {
        return currentEntity;
    }
}
