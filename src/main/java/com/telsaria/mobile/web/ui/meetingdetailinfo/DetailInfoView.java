/*
 * Builds a read-only summary screen for one meeting document on a touch device. setParams takes
 * the document from the transaction parameters under the key "reloadTask", makes a single CSS
 * layout the view content, sets a localized caption and then calls initView. initView appends four
 * groups in a fixed order: organization and department; parent card and category; start, duration
 * and place; and chairman, initiator and secretary. Each row pairs a bold localized caption ending
 * in a colon with a value label, which is added only when the document field is non-null. Every
 * builder reads the shared meetingDoc field, so it must be assigned before initView runs.
 */
package com.telsaria.mobile.web.ui.meetingdetailinfo;

import com.telsaria.cuba.core.entity.Category;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.thesis.core.entity.Department;
import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.global.TimeUnit;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailInfoView extends AbstractNavigationView {

    /**
     * CSS style names. The first is added to the root layout, the bold one to every caption label,
     * the content one to every value label, and the border one to every row layout.
     */
    protected static final String ROLE_SMARTPHONE_ADD_STYLE = "role-smartphone";
    protected static final String BOLD_FONT_STYLE = "bold-font";
    protected static final String QUESTION_ATTR_CONTENT_STYLE = "question-attr-content";
    protected static final String NO_BORDER_TOP_STYLE = "no-border-top";

    /**
     * Message keys for the duration unit text. They are resolved through the Messages bean against
     * this view's runtime class rather than through getMessage.
     */
    protected static final String TIME_UNIT_MINUTE = "timeUnitMinute";
    protected static final String TIME_UNIT_HOUR = "timeUnitHour";

    protected static final String MEETING_DETAILS_CAPTION = "meetingDetails";

    /**
     * Assigned only in setParams. Every group builder dereferences it without a null check, so a
     * null document makes initView throw NullPointerException.
     */
    protected MeetingDoc meetingDoc;
    /**
     * Created once per view instance and never cleared. Each initView call therefore appends
     * another full set of groups after any already present.
     */
    protected CssLayout layout = new CssLayout();

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        layout.addStyleName(ROLE_SMARTPHONE_ADD_STYLE);
        setContent(layout);
        // The cast throws ClassCastException if the "reloadTask" entry holds anything other than a
        // MeetingDoc. It has to come before initView because all builders read this field.
        meetingDoc = (MeetingDoc) param.get("reloadTask");
        setCaption(getMessage(MEETING_DETAILS_CAPTION));
        initView(param);
    }

    @Override
    public void initView(TransactionParameters param) {
        // The call order fixes the top-to-bottom order of the groups on screen.
        createOrganizationDepartmentGroup(layout);
        createParentCardCategoryGroup(layout);
        createPlaceDateTimeDurationGroup(layout);
        createMembersGroup(layout);
    }

    /**
     * Adds one group with two rows. A null organization or department leaves that row with only
     * its caption, so the row is always present.
     */
    private void createOrganizationDepartmentGroup(CssLayout parentLayout) {
        VerticalComponentGroup group = new VerticalComponentGroup();
        group.setSizeUndefined();
        parentLayout.addComponent(group);

        HorizontalLayout organizationLayout = new HorizontalLayout();
        organizationLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(organizationLayout);

        Label organization = new Label(getMessage("organization") + ":");
        organization.setStyleName(BOLD_FONT_STYLE);
        organization.setSizeUndefined();
        organizationLayout.addComponent(organization);
        Organization meetingDocOrganization = meetingDoc.getOrganization();
        // When the value is absent, the row shows just the caption with no placeholder text.
        if (meetingDocOrganization != null) {
            Label organizationContent = new Label(meetingDocOrganization.getName());
            organizationContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            organizationContent.setSizeUndefined();
            organizationLayout.addComponent(organizationContent);
        }

        HorizontalLayout departmentLayout = new HorizontalLayout();
        departmentLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(departmentLayout);

        Label department = new Label(getMessage("department") + ":");
        department.setStyleName(BOLD_FONT_STYLE);
        department.setSizeUndefined();
        departmentLayout.addComponent(department);
        Department meetingDocDepartment = meetingDoc.getDepartment();
        if (meetingDocDepartment != null) {
            Label departmentContent = new Label(meetingDocDepartment.getName());
            departmentContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            departmentContent.setSizeUndefined();
            departmentLayout.addComponent(departmentContent);
        }
    }

    /**
     * Adds one group with a parent card row and a category row, following the same
     * caption-plus-optional-value pattern as the other groups.
     */
    private void createParentCardCategoryGroup(CssLayout parentLayout) {
        VerticalComponentGroup group = new VerticalComponentGroup();
        group.setSizeUndefined();
        parentLayout.addComponent(group);

        HorizontalLayout parentCardLayout = new HorizontalLayout();
        parentCardLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(parentCardLayout);

        Label parentCard = new Label(getMessage("parentCard") + ":");
        parentCard.setStyleName(BOLD_FONT_STYLE);
        parentCard.setSizeUndefined();
        parentCardLayout.addComponent(parentCard);
        Card meetingDocParentCard = meetingDoc.getParentCard();
        if (meetingDocParentCard != null) {
            // The parent card is shown by its instance name, while most other rows read a getName
            // value.
            Label parentCardContent = new Label(meetingDocParentCard.getInstanceName());
            parentCardContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            parentCardContent.setSizeUndefined();
            parentCardLayout.addComponent(parentCardContent);
        }

        HorizontalLayout categoryLayout = new HorizontalLayout();
        categoryLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(categoryLayout);

        Label category = new Label(getMessage("category") + ":");
        category.setStyleName(BOLD_FONT_STYLE);
        category.setSizeUndefined();
        categoryLayout.addComponent(category);
        Category meetingDocCategory = meetingDoc.getCategory();
        if (meetingDocCategory != null) {
            Label categoryContent = new Label(meetingDocCategory.getName());
            categoryContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            categoryContent.setSizeUndefined();
            categoryLayout.addComponent(categoryContent);
        }
    }

    /**
     * Despite the method name, rows are added in the order start, duration, place. Each value
     * label is omitted when its field is null.
     */
    private void createPlaceDateTimeDurationGroup(CssLayout parentLayout) {
        VerticalComponentGroup group = new VerticalComponentGroup();
        group.setSizeUndefined();
        parentLayout.addComponent(group);

        HorizontalLayout meetingStartLayout = new HorizontalLayout();
        meetingStartLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(meetingStartLayout);

        Label meetingStart = new Label(getMessage("meetingStart") + ":");
        meetingStart.setStyleName(BOLD_FONT_STYLE);
        meetingStart.setSizeUndefined();
        meetingStartLayout.addComponent(meetingStart);
        Date dateTime = meetingDoc.getDateTime();
        String dateFormat;
        if (dateTime != null) {
            // A new formatter is built on each call, in the JVM default time zone. It gives
            // two-digit day and month, a four-digit year and a 24-hour clock, so nine in the
            // evening shows as 21:00.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            dateFormat = formatter.format(dateTime);
            Label meetingStartContent = new Label(dateFormat);
            meetingStartContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            meetingStartContent.setSizeUndefined();
            meetingStartLayout.addComponent(meetingStartContent);
        }

        HorizontalLayout durationLayout = new HorizontalLayout();
        durationLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(durationLayout);

        Label duration = new Label(getMessage("duration") + ":");
        duration.setStyleName(BOLD_FONT_STYLE);
        duration.setSizeUndefined();
        durationLayout.addComponent(duration);
        Integer meetingDocDuration = meetingDoc.getDuration();
        if (meetingDocDuration != null) {
            // The Messages bean is looked up by name only when a duration exists, so documents
            // without one never touch it.
            Messages messages = (Messages) AppBeans.get("cuba_Messages");
            String timeUnit;
            // Only an explicit MINUTE unit picks the minute text. Any other unit, including null,
            // falls through to the hour text: duration 90 with MINUTE shows "90" plus the minute
            // word, and duration 2 with a null unit shows "2" plus the hour word.
            if (TimeUnit.MINUTE.equals(meetingDoc.getTimeUnit())) {
                timeUnit = messages.getMessage(getClass(), TIME_UNIT_MINUTE);
            }
            else {
                timeUnit = messages.getMessage(getClass(), TIME_UNIT_HOUR);
            }
            // String concatenation renders the Integer in decimal with a single space before the
            // unit text.
            Label durationContent = new Label(meetingDocDuration + " " + timeUnit);
            durationContent.setSizeUndefined();
            durationContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            durationLayout.addComponent(durationContent);
        }

        HorizontalLayout placeLayout = new HorizontalLayout();
        placeLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(placeLayout);

        Label place = new Label(getMessage("place") + ":");
        place.setStyleName(BOLD_FONT_STYLE);
        place.setSizeUndefined();
        placeLayout.addComponent(place);
        // The place is shown verbatim. An empty string is non-null, so it still adds an empty
        // value label.
        String meetingDocPlace = meetingDoc.getPlace();
        if (meetingDocPlace != null) {
            Label placeContent = new Label(meetingDocPlace);
            placeContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            placeContent.setSizeUndefined();
            placeLayout.addComponent(placeContent);
        }
    }

    /**
     * Adds the participants group: chairman, initiator and secretary rows, each showing the user's
     * name when that user is set.
     */
    private void createMembersGroup(CssLayout parentLayout) {
        VerticalComponentGroup group = new VerticalComponentGroup();
        group.setSizeUndefined();
        parentLayout.addComponent(group);

        HorizontalLayout chairmanLayout = new HorizontalLayout();
        chairmanLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(chairmanLayout);

        Label chairman = new Label(getMessage("chairman") + ":");
        chairman.setStyleName(BOLD_FONT_STYLE);
        chairman.setSizeUndefined();
        chairmanLayout.addComponent(chairman);
        User meetingDocChairman = meetingDoc.getChairman();
        if (meetingDocChairman != null) {
            // Shows the user's getName value. The initiator and secretary rows below follow the
            // same pattern.
            Label chairmanContent = new Label(meetingDocChairman.getName());
            chairmanContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            chairmanContent.setSizeUndefined();
            chairmanLayout.addComponent(chairmanContent);
        }

        HorizontalLayout initiatorLayout = new HorizontalLayout();
        initiatorLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(initiatorLayout);

        Label initiator = new Label(getMessage("initiator") + ":");
        initiator.setStyleName(BOLD_FONT_STYLE);
        initiator.setSizeUndefined();
        initiatorLayout.addComponent(initiator);
        User meetingDocInitiator = meetingDoc.getInitiator();
        if (meetingDocInitiator != null) {
            Label initiatorContent = new Label(meetingDocInitiator.getName());
            initiatorContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            initiatorContent.setSizeUndefined();
            initiatorLayout.addComponent(initiatorContent);
        }

        HorizontalLayout secretaryLayout = new HorizontalLayout();
        secretaryLayout.setStyleName(NO_BORDER_TOP_STYLE);
        group.addComponent(secretaryLayout);

        Label secretary = new Label(getMessage("secretary") + ":");
        secretary.setStyleName(BOLD_FONT_STYLE);
        secretary.setSizeUndefined();
        secretaryLayout.addComponent(secretary);
        User meetingDocSecretary = meetingDoc.getSecretary();
        if (meetingDocSecretary != null) {
            Label secretaryContent = new Label(meetingDocSecretary.getName());
            secretaryContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            secretaryContent.setSizeUndefined();
            secretaryLayout.addComponent(secretaryContent);
        }
    }
}
