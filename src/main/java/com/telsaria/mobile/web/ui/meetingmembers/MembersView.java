/*
 * Shows the participants of a meeting document, split into three groups: participants linked to a
 * user (our organization), participants with a contact person (contractors), and everyone else
 * (external actors). setParams takes the meeting from the parameters, sets the caption and calls
 * initView. initView walks the participant list once and fills the three groups, then attaches
 * only the groups that got at least one row. Each user participant is reloaded through
 * MobileDataSupplier so that its employees can be read for the position suffix and for the group
 * caption.
 */
package com.telsaria.mobile.web.ui.meetingmembers;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.thesis.core.entity.ContactPerson;
import com.telsaria.thesis.core.entity.Employee;
import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.core.entity.MeetingParticipant;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.thesis.core.entity.TsUser;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.Iterator;
import java.util.Set;

public class MembersView extends AbstractNavigationView {
    private static final String MEMBERS_CAPTION = "membersCaption";

    private static final String ROLE_SMARTPHONE_ADD_STYLE = "role-smartphone";
    private static final String CONTRACTORS = "contractors";
    private static final String EXTERNAL_ACTORS = "externalActors";
    private static final String BOLD_FONT_STYLE = "bold-font";
    private static final String QUESTION_ATTR_CONTENT_STYLE = "question-attr-content";
    private static final String QUESTION_ATTR_LAYOUT_STYLE = "question-attr-layout";
    private static final String NO_BORDER_TOP_STYLE = "no-border-top";

    /**
     * Passed to MobileDataSupplier.reload for each user participant; the code then reads
     * getEmployees() on the reloaded user, both in initView and in setOurOrganizationGroupCaption.
     */
    private static final String USER_WITH_EMPLOYEES_VIEW = "mobile-withEmployees";

    /**
     * Set in setParams and read by initView, so initView must run only after setParams has stored
     * it.
     */
    private MeetingDoc meetingDoc;

    private CssLayout layout = new CssLayout();

    protected Messages messages = (Messages) AppBeans.get("cuba_Messages");

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        layout.addStyleName(ROLE_SMARTPHONE_ADD_STYLE);
        setContent(layout);

        // The meeting is taken from the "reloadTask" entry; initView calls getParticipants() on it
        // without a check, so the entry must be present.
        meetingDoc = (MeetingDoc) param.get("reloadTask");

        setCaption(getMessage(MEMBERS_CAPTION));

        // Runs last because it needs both the attached layout and the meetingDoc field set above.
        initView(param);
    }

    @Override
    public void initView(TransactionParameters param) {

        // This group starts without a caption; the loop fills it from the organization of a user
        // participant, while the other two groups get localized captions right away.
        VerticalComponentGroup ourOrganizationGroup = new VerticalComponentGroup();
        ourOrganizationGroup.setSizeUndefined();

        VerticalComponentGroup contractorsGroup = new VerticalComponentGroup(messages.getMessage(this.getClass(), CONTRACTORS));
        contractorsGroup.setSizeUndefined();

        VerticalComponentGroup externalActorsGroup = new VerticalComponentGroup(messages.getMessage(this.getClass(), EXTERNAL_ACTORS));
        externalActorsGroup.setSizeUndefined();

        // A participant with a user always goes to our organization, even if it also has a contact
        // person; only participants without a user are checked for a contact person, and those
        // with neither become external actors.
        for (MeetingParticipant meetingParticipant : meetingDoc.getParticipants()) {
            if (meetingParticipant.getUser() != null) {
                // Ours
                if (ourOrganizationGroup.getCaption() == null) {
                    setOurOrganizationGroupCaption(ourOrganizationGroup, meetingParticipant);
                }
                // The row starts with the participant's getOuter text; when a position is found it
                // becomes, for example, "<outer> (Manager)".
                Label userLabel = new Label(meetingParticipant.getOuter());
                userLabel.setStyleName(QUESTION_ATTR_LAYOUT_STYLE + " " + NO_BORDER_TOP_STYLE);
                MobileDataSupplier dataSupplier = AppBeans.get(MobileDataSupplier.class);
                TsUser tsUser = (TsUser) meetingParticipant.getUser();
                // This reload is separate from the one in setOurOrganizationGroupCaption, so the
                // participant that supplies the caption is reloaded twice.
                TsUser reloadedUser = dataSupplier.reload(tsUser, USER_WITH_EMPLOYEES_VIEW);
                Iterator<Employee> employeeIterator = reloadedUser.getEmployees().iterator();
                // Only the first employee's position is shown
                if (employeeIterator.hasNext()) {
                    Employee employee = employeeIterator.next();
                    // With no position the label keeps only the getOuter text.
                    if (employee.getPosition() != null) {
                        String position = employee.getPosition().getName();
                        userLabel.setValue(userLabel.getValue() + " (" + position + ")");
                    }
                }
                ourOrganizationGroup.addComponent(userLabel);
            } else {
                if (meetingParticipant.getContactPerson() != null) {
                    // Contractors
                    ContactPerson contactPerson = meetingParticipant.getContactPerson();
                    // A contractor row shows the company name in bold, followed by the contact
                    // person's name.
                    Label company = new Label(contactPerson.getCompany().getName());
                    company.setStyleName(BOLD_FONT_STYLE);
                    Label user = new Label(contactPerson.getName());
                    user.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
                    HorizontalLayout contractorLayout = new HorizontalLayout();
                    contractorLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE + " " + NO_BORDER_TOP_STYLE);
                    contractorLayout.addComponent(company);
                    contractorLayout.addComponent(user);
                    contractorsGroup.addComponent(contractorLayout);
                } else {
                    // External actors
                    HorizontalLayout horizontalLayout = new HorizontalLayout();
                    horizontalLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE + " " + NO_BORDER_TOP_STYLE);
                    // External actors have neither a user nor a contact person, so only the
                    // getOuter text is shown.
                    Label user = new Label(meetingParticipant.getOuter());
                    horizontalLayout.addComponent(user);
                    externalActorsGroup.addComponent(horizontalLayout);
                }
            }
        }

        // Empty groups are left out so that no heading appears without rows; the groups always
        // appear in this order: ours, contractors, external.
        if (ourOrganizationGroup.getComponentCount() > 0) {
            layout.addComponent(ourOrganizationGroup);
        }
        if (contractorsGroup.getComponentCount() > 0) {
            layout.addComponent(contractorsGroup);
        }
        if (externalActorsGroup.getComponentCount() > 0) {
            layout.addComponent(externalActorsGroup);
        }
    }

    /**
     * Reloads the participant's user with its employees and uses the organization of the first
     * employee as the caption. The caption stays null when there are no employees or that employee
     * has no organization, which makes the caller try again with the next user participant.
     */
    private void setOurOrganizationGroupCaption(VerticalComponentGroup ourOrganizationGroup, MeetingParticipant meetingParticipant) {
        MobileDataSupplier dataSupplier = AppBeans.get(MobileDataSupplier.class);
        TsUser user = (TsUser) meetingParticipant.getUser();
        TsUser reloadedUser = dataSupplier.reload(user, USER_WITH_EMPLOYEES_VIEW);
        Set<Employee> employees = reloadedUser.getEmployees();
        if (employees != null && employees.size() > 0) {
            // Which employee counts as first depends on the iteration order of the returned set.
            Employee employee = employees.iterator().next();
            Organization organization = employee.getOrganization();
            if (organization != null) {
                String organizationFullName = organization.getName();
                ourOrganizationGroup.setCaption(organizationFullName);
            }
        }

    }
}
