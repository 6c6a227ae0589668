/*
 * Builds the tablet screen for a meeting document. Its body depends on the document's status: an
 * agenda shows the organization, parent card and category, date, duration and place, members and
 * comment, and any other status shows one group per decision. initView fixes the build order, and
 * each step relies on fields filled by the one before it (currentDoc, access data, bean item, then
 * the shared layouts that the content methods fill). Every configurable field goes through
 * meetingDocAccessData.accessToField, which can hide it. The toolbar buttons and the decision
 * buttons open nothing themselves; they call notifyObservers with an "id" entry that says what was
 * chosen.
 */
package com.telsaria.mobile.web.ui.meetingdoc;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.abstractview.TabletEntityView;
import com.telsaria.mobile.web.ui.attachment.AttachmentView;
import com.telsaria.mobile.web.ui.components.Toolbar;
import com.telsaria.mobile.web.ui.workflow.CardEditorUi;
import com.telsaria.thesis.core.app.CardService;
import com.telsaria.thesis.core.entity.Department;
import com.telsaria.thesis.core.entity.DocCategory;
import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.core.entity.MeetingTypes;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.thesis.core.entity.Solution;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.global.TimeUnit;
import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.util.MobilePropertyFormatter;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * CardEditorUi is implemented here with no members of its own, so whatever it needs comes from
 * TabletEntityView.
 */
public class MeetingDocView extends TabletEntityView implements CardEditorUi {
    /**
     * Used as the box id for every decision group, so several boxes share this one id.
     */
    private static final String SOLUTION_GROUP = "solutionGroup";
    /**
     * Message keys for the unit text that the duration formatter appends.
     */
    private static final String TIME_UNIT_MINUTE = "timeUnitMinute";
    private static final String TIME_UNIT_HOUR = "timeUnitHour";

    private static final String QUESTIONS_STYLE = "questions";
    private static final String MEMBERS_STYLE = "members";
    private static final String DETAIL_INFO_STYLE = "detailInfo";

    private static final String BOLD_FONT_STYLE = "bold-font";
    private static final String QUESTION_ATTR_CONTENT_STYLE = "question-attr-content";
    private static final String QUESTION_ATTR_LAYOUT_STYLE = "question-attr-layout";
    private static final String NO_BORDER_TOP_STYLE = "no-border-top";
    private static final String SOLUTION_NAVBUTTON_STYLE = "solution-navbutton";

    /**
     * Set from currentEntity at the start of initView and read by the status checks that choose
     * the toolbar buttons and the body layout.
     */
    protected MeetingDoc currentDoc;
    /**
     * Every field created in initContent is passed to this access data, which decides whether it
     * is shown.
     */
    protected MobileMeetingDocAccessData meetingDocAccessData;

    /**
     * Created in initInfoLayout and then filled from both sides: createDescription adds a
     * left-aligned part and createStateField a right-aligned part. createLayouts must therefore
     * run before initContent.
     */
    protected HorizontalLayout outHorizontalLayout;

    @Override
    public void initView(TransactionParameters param) {
        // createLeftTabsGroup reads currentDoc's status, so the field is set before the base
        // initialisation runs.
        currentDoc=(MeetingDoc) currentEntity;
        super.initView(param);
        meetingDocAccessData = (MobileMeetingDocAccessData) getAccessData();
        // The bean item must exist before createLayouts and initContent, because the content
        // methods read every value through beanItem properties.
        super.initBeanItem();
        createLayouts();
        initContent();
        // Attachments are boxed after the main content, so they come after it in the box order.
        initAttachments();
        composite();
    }

    @Override
    protected void initAttachments() {
        // The attachment view is not built here; it comes in through the transaction parameters
        // under this key.
        AttachmentView attachmentView = (AttachmentView) transactionParameters.get("ATTACHMENT_CSS_LAYOUT");
        createComponentBox("ATTACHMENT_CSS_LAYOUT", attachmentView);
    }

    @Override
    protected Toolbar createLeftTabsGroup() {
        // Each addComponentAsFirst puts its button in front, so the calls run in reverse of the
        // order shown. Adding members and then questions gives [questions, members, inherited
        // items…]. A protocol then gets detail info in front of all of them.
        Toolbar toolbar = super.createLeftTabsGroup();

        Button questionsButton = createQuestionsButton();
        Button membersButton = createMembersButton();

        toolbar.addComponentAsFirst(membersButton);
        toolbar.addComponentAsFirst(questionsButton);

        // Only a protocol gets the detail info button; an agenda, or any other status, gets only
        // questions and members.
        if(MeetingTypes.PROTOCOL.equals(currentDoc.getStatus())) {
            Button detailInfoButton = createDetailInfoButton();
            toolbar.addComponentAsFirst(detailInfoButton);
        }

        return toolbar;
    }

    /**
     * The button has no caption; its look comes only from the "on-bar" style and its own style
     * name.
     */
    protected Button createDetailInfoButton() {
        Button detailInfoButton = new Button();
        detailInfoButton.addStyleName("on-bar");
        detailInfoButton.addStyleName(DETAIL_INFO_STYLE);
        detailInfoButton.addListener(new DetailInfoClickListener());
        return detailInfoButton;
    }

    protected Button createQuestionsButton() {
        Button questionsButton = new Button();
        questionsButton.addStyleName("on-bar");
        questionsButton.addStyleName(QUESTIONS_STYLE);
        questionsButton.addListener(new QuestionsClickListener());
        return questionsButton;
    }

    protected Button createMembersButton() {
        Button membersButton = new Button();
        membersButton.addStyleName("on-bar");
        membersButton.addStyleName(MEMBERS_STYLE);
        membersButton.addListener(new MembersClickListener());
        return membersButton;
    }

    /**
     * Must run before initContent: it creates layout, topGroup, outHorizontalLayout and mainGroup,
     * which the content methods fill.
     */
    protected void createLayouts() {
        layout = componentFactory.createBasisLayout();
        setContent(layout);
        componentFactory.initBasisStyle(this);
        initActionsFrame();
        initMiddleBar();
    }

    /**
     * initInfoLayout must come first, because it creates mainGroup, which the last line boxes.
     */
    private void initMiddleBar() {
        initInfoLayout();
        initSeparate();
        createComponentBox("mainGroup", mainGroup);
    }

    /**
     * Order matters: createDescription and createStateField fill outHorizontalLayout, and
     * createCurrentActorsField adds a row to topGroup under it.
     */
    protected void initContent() {
        createCaption();
        createDescription();
        createStateField();
        createCurrentActorsField();
        createThemeAndTargetGroup();
        // Only AGENDA gets the detail groups. PROTOCOL, and any other status including null, falls
        // to the decision list.
        if(MeetingTypes.AGENDA.equals(currentDoc.getStatus())) {
            createOrganizationGroup();
            createParentCardAndCategoryGroup();
            createDateDurationPlaceGroup();
            createMembersGroup();
            createCommentGroup();
        } else {
            createSolutionsLayout();
        }
    }

    /**
     * Adds one boxed group per decision, in list order. Only the first group gets the "decisions"
     * caption, through the hasCaption flag. An empty list adds no groups and no caption.
     */
    private void createSolutionsLayout() {
        boolean hasCaption = false;
        List<Solution> solutions = currentDoc.getSolutions();
        for (final Solution solution : solutions) {
            VerticalComponentGroup solutionGroup = new VerticalComponentGroup();
            solutionGroup.setSizeUndefined();

            if (!hasCaption) {
                solutionGroup.setCaption(getMessage("decisions"));
                hasCaption = true;
            }

            // The first row pairs a bold "question:" label with the question text of that
            // decision.
            HorizontalLayout questionLayout = new HorizontalLayout();
            questionLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
            questionLayout.setSizeUndefined();

            Label question = new Label(getMessage("question") + ":");
            question.setSizeUndefined();
            question.setStyleName(BOLD_FONT_STYLE);
            Label questionContent = new Label(solution.getQuestion().getQuestion());
            questionContent.setSizeUndefined();
            questionContent.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
            questionLayout.addComponent(question);
            questionLayout.addComponent(questionContent);

            solutionGroup.addComponent(questionLayout);

            // The second row takes the second style name after a space so it draws no top border
            // under the question row.
            HorizontalLayout responsibleLayout = new HorizontalLayout();
            responsibleLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE + " " + NO_BORDER_TOP_STYLE);

            User executor = solution.getExecutor();
            // The executor is optional. If both executor and plan date are missing, the row is
            // still added, but it is empty.
            if (executor != null) {
                Label resp = new Label(getMessage("responsible"));
                resp.setStyleName(BOLD_FONT_STYLE);
                responsibleLayout.addComponent(resp);
                Label respUser = new Label(executor.getName());
                respUser.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
                responsibleLayout.addComponent(respUser);
            }

            final Date finishDatePlan = solution.getFinishDatePlan();
            if (finishDatePlan != null) {
                Label date = new Label(getMessage("finishDatePlan"));
                date.setSizeUndefined();
                date.setStyleName(BOLD_FONT_STYLE + " " + QUESTION_ATTR_CONTENT_STYLE);
                responsibleLayout.addComponent(date);

                // Formats as two-digit day, month and year separated by dots.
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
                String dateFormat = formatter.format(finishDatePlan);

                Label datePlan = new Label(dateFormat);
                datePlan.setSizeUndefined();
                datePlan.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
                responsibleLayout.addComponent(datePlan);
            }

            solutionGroup.addComponent(responsibleLayout);

            // The button caption is the decision text itself.
            NavigationButton navigationButton = new NavigationButton(solution.getSolution());
            navigationButton.setStyleName(SOLUTION_NAVBUTTON_STYLE);

            // The listener captures this loop's final solution, so each button reports its own
            // decision to the observers under id INIT_SOLUTIONS.
            navigationButton.addListener(new Button.ClickListener() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    TransactionParameters params = new TransactionParameters();
                    params.put("id", "INIT_SOLUTIONS");
                    params.put("solution", solution);
                    notifyObservers(params);
                }
            });

            solutionGroup.addComponent(navigationButton);
            // Every group is boxed under the same SOLUTION_GROUP id, one box per decision.
            createComponentBox(SOLUTION_GROUP, solutionGroup);
        }
    }

    private void createCommentGroup() {
        createExpandingTextLayoutByProperty("meetingComment", true, null);
    }

    /**
     * Chairman, initiator and secretary each get a UserPropertyFormatter wrapped around their raw
     * property, so the field shows the user rather than the raw value. Each field is then passed
     * to the access data, which can hide it. The three go in one group, boxed under the
     * MEMBERS_STYLE string as its id.
     */
    private void createMembersGroup() {
        VerticalComponentGroup group = new VerticalComponentGroup();

        Property chairmanProperty = beanItem.getItemProperty("chairman");
        Property chairmanPropertyFormatter = new AbstractSingleEntityView.UserPropertyFormatter(chairmanProperty, User.class);

        AbstractLayout chairmanField = componentFactory.createNativeButtonField("chairman", chairmanPropertyFormatter);
        meetingDocAccessData.accessToField(chairmanField, "chairman");
        group.addComponent(chairmanField);

        Property initiatorProperty = beanItem.getItemProperty("initiator");
        Property initiatorPropertyFormatter = new AbstractSingleEntityView.UserPropertyFormatter(initiatorProperty, User.class);

        AbstractLayout initiatorField = componentFactory.createNativeButtonField("initiator", initiatorPropertyFormatter);
        meetingDocAccessData.accessToField(initiatorField, "initiator");
        group.addComponent(initiatorField);

        Property secretaryProperty = beanItem.getItemProperty("secretary");
        Property secretaryPropertyFormatter = new AbstractSingleEntityView.UserPropertyFormatter(secretaryProperty, User.class);

        AbstractLayout secretaryField = componentFactory.createNativeButtonField("secretary", secretaryPropertyFormatter);
        meetingDocAccessData.accessToField(secretaryField, "secretary");
        group.addComponent(secretaryField);

        createComponentBox(MEMBERS_STYLE, group);
    }

    /**
     * Date and duration share the one box "date"; place gets a box of its own.
     */
    private void createDateDurationPlaceGroup() {
        VerticalComponentGroup group = new VerticalComponentGroup();

        Property dateProperty = beanItem.getItemProperty("dateTime");
        // Set read-only before the field is built, so the date is shown but not edited.
        dateProperty.setReadOnly(true);
        AbstractLayout dateField = componentFactory.createDate("dateTime", dateProperty);
        meetingDocAccessData.accessToField(dateField, "dateTime");
        group.addComponent(dateField);

        final Messages messages = (Messages) AppBeans.get(Messages.NAME);

        Property durationProperty = beanItem.getItemProperty("duration");
        // The unit comes from the document's time unit, not from the value. MINUTE appends the
        // minute text, and any other unit, null included, appends the hour text. For example, 30
        // with MINUTE shows as "30 " followed by the minute text.
        Property durationPropertyFormatter = new MobilePropertyFormatter(durationProperty, Integer.class) {
            @Override
            public String format(Object value) {
                String timeUnit;
                if (TimeUnit.MINUTE.equals(currentDoc.getTimeUnit()))
                    timeUnit = messages.getMessage(getClass(), TIME_UNIT_MINUTE);
                else
                    timeUnit = messages.getMessage(getClass(), TIME_UNIT_HOUR);
                return value + " " + timeUnit;
            }
        };
        // The formatter wraps durationProperty itself, so making the property read-only here also
        // covers the field built from the formatter.
        durationProperty.setReadOnly(true);
        AbstractLayout durationField = componentFactory.createNativeButtonField("duration", durationPropertyFormatter);
        meetingDocAccessData.accessToField(durationField, "duration");
        group.addComponent(durationField);
        createComponentBox("date", group);

        Property placeProperty = beanItem.getItemProperty("place");
        placeProperty.setReadOnly(true);
        AbstractLayout placeField = componentFactory.createExpandingTextLayout("place", placeProperty);
        meetingDocAccessData.accessToField(placeField, "place");
        createComponentBox("place", placeField);
    }

    private void createParentCardAndCategoryGroup() {
        VerticalComponentGroup group = new VerticalComponentGroup();

        Property parentCardProperty = beanItem.getItemProperty("parentCard");
        // The formatters in this method and in createOrganizationGroup show an empty string for
        // null. Otherwise they show the card's description, or the category, organization or
        // department name.
        Property parentCardPropertyFormatter = new MobilePropertyFormatter(parentCardProperty, Card.class) {
            @Override
            public String format(Object value) {
                return value == null ? "" : ((Card) value).getDescription();
            }
        };

        AbstractLayout parentCardField = componentFactory.createNativeButtonField("parentCard", parentCardPropertyFormatter);
        meetingDocAccessData.accessToField(parentCardField, "parentCard");
        group.addComponent(parentCardField);

        Property docCategoryProperty = beanItem.getItemProperty("docCategory");

        Property propertyFormatter = new MobilePropertyFormatter(docCategoryProperty, DocCategory.class) {
            @Override
            public String format(Object value) {
                return value == null ? "" : ((DocCategory) value).getName();
            }
        };

        AbstractLayout docCategoryField = componentFactory.createNativeButtonField("docCategory", propertyFormatter);
        meetingDocAccessData.accessToField(docCategoryField, "docCategory");
        group.addComponent(docCategoryField);

        // Parent card and category share one box under the id "parentCard".
        createComponentBox("parentCard", group);
    }

    private void createOrganizationGroup() {
        VerticalComponentGroup group = new VerticalComponentGroup();

        Property organizationProperty = beanItem.getItemProperty("organization");
        Property organizationPropertyFormatter = new MobilePropertyFormatter(organizationProperty, Organization.class) {
            @Override
            public String format(Object value) {
                return value == null ? "" : ((Organization) value).getName();
            }
        };

        AbstractLayout organizationField = componentFactory.createNativeButtonField("organization", organizationPropertyFormatter);
        meetingDocAccessData.accessToField(organizationField, "organization");
        group.addComponent(organizationField);

        Property departmentProperty = beanItem.getItemProperty("department");
        Property departmentPropertyFormatter = new MobilePropertyFormatter(departmentProperty, Department.class) {
            @Override
            public String format(Object value) {
                return value == null ? "" : ((Department) value).getName();
            }
        };

        AbstractLayout departmentField = componentFactory.createNativeButtonField("department", departmentPropertyFormatter);
        meetingDocAccessData.accessToField(departmentField, "department");
        group.addComponent(departmentField);

        createComponentBox("organization", group);
    }

    /**
     * Theme and target are read-only expanding text fields, each in a box of its own and each
     * passed to the access data.
     */
    private void createThemeAndTargetGroup() {
        Property themeProperty = beanItem.getItemProperty("theme");
        themeProperty.setReadOnly(true);
        AbstractLayout themeField = componentFactory.createExpandingTextLayout("theme", themeProperty);
        meetingDocAccessData.accessToField(themeField, "theme");
        createComponentBox("theme", themeField);

        Property targetProperty = beanItem.getItemProperty("target");
        targetProperty.setReadOnly(true);
        AbstractLayout targetField = componentFactory.createExpandingTextLayout("target", targetProperty);
        meetingDocAccessData.accessToField(targetField, "target");
        createComponentBox("target", targetField);
    }

    protected void createCaption() {
        // The screen caption is the document kind's name, not the document's own. abbreviate keeps
        // at most 40 characters: a 50-character name becomes its first 37 characters plus "...".
        String description = currentDoc.getDocKind().getName();
        setCaption(StringUtils.abbreviate(description, 40));
    }

    private void initInfoLayout() {
        // topGroup holds the fixed 40px row that createDescription and createStateField fill.
        // createCurrentActorsField may add a second row. mainGroup is only created here and is
        // boxed in initMiddleBar.
        topGroup = new VerticalComponentGroup();
        outHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.setWidth("100%");
        outHorizontalLayout.setHeight("40px");
        topGroup.addComponent(outHorizontalLayout);
        createComponentBox("topGroup", topGroup);
        mainGroup = new VerticalComponentGroup();
    }

    /**
     * Fills the left half of the info row: the "number" label, the document number, and, when a
     * date is set, the status with its preposition and the date.
     */
    protected void createDescription() {
        final HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.addComponent(intoHorizontalLayout);
        outHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_LEFT);
        Label numLabel = new Label(getMessage("number"));
        intoHorizontalLayout.addComponent(numLabel);
        Property numberProperty = beanItem.getItemProperty("number");
        numberProperty.setReadOnly(true);
        Object numberValue = numberProperty.getValue();
        String abbreviate = "";
        // A null or empty number leaves abbreviate empty, so only the leading hard space is shown.
        // Longer numbers are cut to 30 characters, ending in "...".
        if(numberValue != null && StringUtils.isNotEmpty(numberValue.toString()))
            abbreviate = StringUtils.abbreviate(numberValue.toString(), 30);
        // the number is user-entered and the label renders XHTML
        final Label numberField = new Label("&nbsp" + StringEscapeUtils.escapeHtml(abbreviate), Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(numberField);

        Property dateProperty = beanItem.getItemProperty("date");
        dateProperty.setReadOnly(true);
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        Object dateValue= dateProperty.getValue();
        // With no date, the status and date label is left out and the row shows only the number.
        if(dateValue != null) {
        String dateFormat = formatter.format ((Date)dateValue);

        final Messages messages = (Messages) AppBeans.get(Messages.NAME);
        String meetingStatus;
        String preposition;
        // Agenda is paired with the "for" message; any other status is shown with the PROTOCOL
        // text and the "at" message.
        if(MeetingTypes.AGENDA.equals(currentDoc.getStatus())) {
            // The trailing &nbsp relies on the XHTML label below to render as a hard space.
            meetingStatus = messages.getMessage(MeetingDoc.class, "MeetingTypes.AGENDA") + "&nbsp";
            preposition = getMessage("for");
        } else {
            meetingStatus = messages.getMessage(MeetingDoc.class, "MeetingTypes.PROTOCOL") + "&nbsp";
            preposition = getMessage("at");
        }

        // Combined, this gives a hard space, the status text, another hard space, the preposition,
        // a space and the formatted date.
        final Label creationDateField = new Label("&nbsp" + meetingStatus + preposition + " " + dateFormat, Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(creationDateField);
        }
    }

    /**
     * Fills the right half of the info row with a "state:" label and the localized state.
     */
    protected void createStateField() {
        final HorizontalLayout intoHorizontalLayout = new HorizontalLayout();
        outHorizontalLayout.addComponent(intoHorizontalLayout);
        outHorizontalLayout.setComponentAlignment(intoHorizontalLayout, Alignment.MIDDLE_RIGHT);
        final Label stateLabel = new Label(getMessage("state") + ":"+"&nbsp",Label.CONTENT_XHTML);
        intoHorizontalLayout.addComponent(stateLabel);
        intoHorizontalLayout.setComponentAlignment(stateLabel, Alignment.MIDDLE_RIGHT);

        Property stateProperty = beanItem.getItemProperty("state");
        // A document without a state is given ",New," on both the bean and the property, so the
        // label below always has a value to check.
        if(stateProperty.getValue() == null) {
            MeetingDoc meetingDoc= (MeetingDoc) getBeanItem().getBean();
            meetingDoc.setState(",New,");
            stateProperty.setValue(",New,");
            meetingDoc.getLocState();
        }

        // ",New," shows the localized "new" message; any other state shows the document's
        // localized state text.
        Label stateField = new Label(",New,".equals(currentDoc.getState()) ? getMessage("new") : currentDoc.getLocState());
        intoHorizontalLayout.addComponent(stateField);
        intoHorizontalLayout.setComponentAlignment(stateField, Alignment.MIDDLE_RIGHT);
    }

    private void initSeparate() {
        // A horizontal rule, boxed on its own, separates the info rows from the content boxes.
        final Label separateHrLabel  = new Label("<hr style=\"margin: inherit;\"/>", Label.CONTENT_XHTML);
        CssLayout layoutLabel = new CssLayout();
        layoutLabel.addComponent(separateHrLabel);
        createComponentBox("layoutLabel", layoutLabel);
    }

    /**
     * Adds a row with the current actors to topGroup only when the card service returns a
     * non-empty string; otherwise the row is built but never shown.
     */
    protected void createCurrentActorsField() {
        final HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setWidth("100%");
        horizontalLayout.setHeight("40px");
        final Label currentActorsCaptionLabel = new Label("<b>" + getMessage("currentActors") + "<b/>", Label.CONTENT_XHTML);
        currentActorsCaptionLabel.setSizeUndefined();
        horizontalLayout.addComponent(currentActorsCaptionLabel);
        horizontalLayout.setComponentAlignment(currentActorsCaptionLabel, Alignment.MIDDLE_LEFT);

        // This local variable shadows the currentDoc field and takes the document from the bean
        // item instead.
        MeetingDoc currentDoc = (MeetingDoc) getBeanItem().getBean();
        CardService cardService = (CardService) AppBeans.get("docflow_CardService");
        String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentDoc);
        final Label currentActorsLabel = new Label();
        if(StringUtils.isNotEmpty(currentActorsString)) {
            // Longer strings are cut by abbreviate to CURRENT_ACTORS_LENGTH characters, ending in
            // "...".
            if(currentActorsString.length() > CURRENT_ACTORS_LENGTH)
                currentActorsString = StringUtils.abbreviate(currentActorsString, CURRENT_ACTORS_LENGTH);
            // The names are set as the label's caption, not its value.
            currentActorsLabel.setCaption(currentActorsString);
            currentActorsLabel.setWidth("100%");
            horizontalLayout.addComponent(currentActorsLabel);
            horizontalLayout.setComponentAlignment(currentActorsLabel, Alignment.MIDDLE_RIGHT);
            // An expand ratio of 1 gives the names label all the spare width, so it fills the rest
            // of the row and aligns right.
            horizontalLayout.setExpandRatio(currentActorsLabel, 1f);
            topGroup.addComponent(horizontalLayout);
        }
    }

    /**
     * Like the members and detail info listeners, this sends only an "id" entry with no payload;
     * the observer chooses what to show for it.
     */
    private class QuestionsClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters params = new TransactionParameters();
            params.put("id", "INIT_QUESTIONS");
            notifyObservers(params);
        }
    }

    private class MembersClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters params = new TransactionParameters();
            params.put("id", "INIT_MEMBERS");
            notifyObservers(params);
        }
    }

    private class DetailInfoClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            TransactionParameters params = new TransactionParameters();
            params.put("id", "INIT_DETAIL_INFO");
            notifyObservers(params);
        }
    }
}
