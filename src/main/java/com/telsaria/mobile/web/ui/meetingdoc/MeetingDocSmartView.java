/*
 * Builds the read-only smartphone screen for a meeting document: a toolbar, a short info block,
 * and field groups whose choice depends on the document's status. initView must run in order: the
 * document and access data are cached, layouts are created (including the shared taskInfoLayout),
 * content is filled in, then composite() assembles it. An agenda shows organization, parent card,
 * date, duration, place, members and comment; any other status shows one box per solution. Toolbar
 * buttons and solution buttons do not navigate themselves; they call notifyObservers with
 * TransactionParameters whose "id" names the screen to open.
 */
package com.telsaria.mobile.web.ui.meetingdoc;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractSingleEntityView;
import com.telsaria.mobile.web.ui.abstractview.abstractsmartphoneview.SmartphoneEntityView;
import com.telsaria.mobile.web.ui.components.Toolbar;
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
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MeetingDocSmartView extends SmartphoneEntityView {

    /**
     * Box key passed to createComponentBox for every solution group, so all solution boxes share
     * this key.
     */
    private static final String SOLUTION_GROUP = "solutionGroup";
    
    /**
     * Message keys for the duration unit word, resolved through the cuba_Messages bean in the
     * duration formatter.
     */
    private static final String TIME_UNIT_MINUTE = "timeUnitMinute";
    private static final String TIME_UNIT_HOUR = "timeUnitHour";

    /**
     * Style names for the toolbar buttons; MEMBERS_STYLE is also reused as the box key of the
     * members group.
     */
    private static final String QUESTIONS_STYLE = "questions";
    private static final String MEMBERS_STYLE = "members";
    private static final String DETAIL_INFO_STYLE = "detailInfo";

    /**
     * Style names for the labels and rows inside each solution group.
     */
    private static final String BOLD_FONT_STYLE = "bold-font";
    private static final String QUESTION_ATTR_CONTENT_STYLE = "question-attr-content";
    private static final String QUESTION_ATTR_LAYOUT_STYLE = "question-attr-layout";
    private static final String NO_BORDER_TOP_STYLE = "no-border-top";

    private static final String SOLUTION_NAVBUTTON_STYLE = "solution-navbutton";

    /**
     * Typed alias of currentEntity; createLeftTabsGroup, getCurrentCard, getCardDescription and
     * every content builder read it.
     */
    protected MeetingDoc currentDoc;
    /**
     * Typed access data; each field builder passes its field and property name to accessToField.
     */
    protected MobileMeetingDocAccessData meetingDocAccessData;
    
    /**
     * Row container for the caption/value lines in the info box; created in initInfoLayout and
     * filled by createInfoLabel, addStateLabel and createCurrentActorsField.
     */
    protected VerticalLayout taskInfoLayout;

    @Override
	public void initView(TransactionParameters param) {
        // Cast before super.initView so currentDoc is set before anything in initView reads it.
        currentDoc = (MeetingDoc) currentEntity;
        super.initView(param);

        // Read only after super.initView, and it must be set before initContent, whose group
        // builders call accessToField on it.
        meetingDocAccessData = (MobileMeetingDocAccessData) getAccessData();
        super.initBeanItem();
        
        // Must come before initContent: createLayouts calls initInfoLayout, which creates
        // taskInfoLayout; without it the info rows would hit a null layout.
        createLayouts();

        initContent();
        composite();
    }
    
    @Override
    protected Toolbar createLeftTabsGroup() {
        // Each addComponentAsFirst puts its button in front of the previous ones, so the final
        // order is detail info (protocol only), questions, members, then the base class buttons.
        Toolbar toolbar = super.createLeftTabsGroup();
        Button questionsButton = createQuestionsButton();
        Button membersButton = createMembersButton();
        toolbar.addComponentAsFirst(membersButton);
        toolbar.addComponentAsFirst(questionsButton);
        // The detail info button exists only for PROTOCOL status; an agenda gets only the
        // questions and members buttons.
        if (MeetingTypes.PROTOCOL.equals(currentDoc.getStatus())) {
            Button detailInfoButton = createDetailInfoButton();
            toolbar.addComponentAsFirst(detailInfoButton);
        }
        return toolbar;
    }

    /**
     * The three button factories differ only in the style name that picks the icon and in the
     * listener; each listener sends a distinct "id".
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

    protected void createLayouts() {
        // Replaces the view content with the base layout before the description, actions and info
        // sections are added into it.
        layout = componentFactory.createBasisLayout();
        setContent(layout);
        componentFactory.initBasisStyle(this);
        initDescriptionLayout();
        initActionsFrame();
        initInfoLayout();
    }

    protected void addStateLabel() {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        // "&nbsp" needs CONTENT_XHTML to render as a space after the caption. In plain text mode
        // it would show literally.
        Label stateLabel = new Label(getMessage("state") + "&nbsp", Label.CONTENT_XHTML);
        stateLabel.addStyleName("task-info");
        horizontalLayout.addComponent(stateLabel);
        // The null check uses the raw bean property, but the text shown is the localized state
        // from getLocState. With no state the whole row, caption included, is left out.
        Property stateProperty = beanItem.getItemProperty("state");
        if (stateProperty.getValue() != null) {
        	String stateValue = currentDoc.getLocState();
            Label stateValueLabel =  new Label(stateValue);
            horizontalLayout.addComponent(stateValueLabel);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }

    /**
     * Adds a "caption: value" row to the info box. With subPropertyName set, the property is read
     * as an Entity and that sub-property is shown; for example ("docKind", "name") shows the
     * document kind's name. If the entity is null or the text is empty, no row is added.
     */
    protected void createInfoLabel(String propertyName, String subPropertyName) {
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label caption = new Label(getMessage(propertyName) + "&nbsp", Label.CONTENT_XHTML);
        caption.addStyleName("task-info");
        horizontalLayout.addComponent(caption);

        Object currentDocValue = currentDoc.getValue(propertyName);
        String value = null;

        if (subPropertyName != null) {
            Entity currentDocEntity = (Entity) currentDocValue;
            if (currentDocEntity != null)
                value = (String) currentDocEntity.getValue(subPropertyName);
        } else {
            // Without a sub-property the value is converted to text directly, so non-string
            // properties can be shown too.
            value = String.valueOf(currentDocValue);
        }
        if (StringUtils.isNotEmpty(value)) {
            Label label = new Label(value);
            horizontalLayout.addComponent(label);
            taskInfoLayout.addComponent(horizontalLayout);
        }
    }
    
    /**
     * The call order is the display order on the screen: description, attachments, info rows
     * (kind, state, current actors), theme and target, then the status-specific part.
     */
    protected void initContent() {
        setCaption(getMessage("meetingDoc"));
        initDescription();
        initAttachmentLayout();
        createInfoLabel("docKind", "name");
        addStateLabel();
        createCurrentActorsField();
        createThemeAndTargetGroup();
        // Only AGENDA gets the planning groups; every other status, PROTOCOL included, falls
        // through to the solutions list.
        if(MeetingTypes.AGENDA.equals(currentDoc.getStatus())) {
            createOrganizationGroup();
            createParentCardAndCategoryGroup();
            createDateDurationPlaceGroup();
            createMembersGroup();
            createExpandingTextLayoutByProperty("meetingComment", true, null);
        }
        else {
            createSolutionsLayout();
        }
    }

    /**
     * Builds one box per solution, in list order. Only the first box gets the "decisions" caption,
     * so the heading appears once above the whole list. An empty list adds nothing, not even the
     * caption.
     */
    private void createSolutionsLayout() {
        boolean hasCaption = false;
        List<Solution> solutions = currentDoc.getSolutions();
        for(Solution solution : solutions) {
        	VerticalComponentGroup solutionGroup = new VerticalComponentGroup();
        	solutionGroup.setSizeUndefined();
        	
        	if (!hasCaption) {
            	solutionGroup.setCaption(getMessage("decisions"));
                hasCaption = true;
        	}

            HorizontalLayout questionLayout = new HorizontalLayout();
            questionLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
            questionLayout.setSizeUndefined();
            Label question = new Label(getMessage("question") + ":");
            question.setSizeUndefined();
            question.setStyleName(BOLD_FONT_STYLE);
            // Each solution is expected to have a question; its text fills the question row.
            Label questionContent = new Label(solution.getQuestion()
                    .getQuestion());
            questionContent.setSizeUndefined();
            questionContent.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
            questionLayout.addComponent(question);
            questionLayout.addComponent(questionContent);
            solutionGroup.addComponent(questionLayout);

            // The responsible row is added even when both executor and planned date are missing;
            // it then shows nothing.
            HorizontalLayout responsibleLayout = new HorizontalLayout();
            responsibleLayout.addStyleName(QUESTION_ATTR_LAYOUT_STYLE);
            responsibleLayout.addStyleName(NO_BORDER_TOP_STYLE);
            User executor = solution.getExecutor();
            if (executor != null) {
                Label resp = new Label(getMessage("responsible"));
                resp.setStyleName(BOLD_FONT_STYLE);
                responsibleLayout.addComponent(resp);
                Label respUser = new Label(executor.getName());
                respUser.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
                responsibleLayout.addComponent(respUser);
            }
            Date finishDatePlan = solution.getFinishDatePlan();
            if (finishDatePlan != null) {
                Label date = new Label(getMessage("finishDatePlan"));
                date.setSizeUndefined();
                date.addStyleName(BOLD_FONT_STYLE);
                date.addStyleName(QUESTION_ATTR_CONTENT_STYLE);
                responsibleLayout.addComponent(date);
                // Planned finish date is shown as two-digit day, month and year separated by dots,
                // the same pattern getCardDescription uses.
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
                String dateFormat = formatter.format(finishDatePlan);
                Label datePlan = new Label(dateFormat);
                datePlan.setSizeUndefined();
                datePlan.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
                responsibleLayout.addComponent(datePlan);
            }
            solutionGroup.addComponent(responsibleLayout);

            NavigationButton navigationButton = new NavigationButton(
            		solution.getSolution());
            navigationButton.setStyleName(SOLUTION_NAVBUTTON_STYLE);
            // The click passes the solution object itself with id INIT_SOLUTIONS, so the observer
            // can open that exact decision.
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
            this.createComponentBox(SOLUTION_GROUP, solutionGroup);
        }
    }

    /**
     * Chairman, initiator and secretary are each shown as a button field whose text comes from
     * UserPropertyFormatter over the User-typed property. Each field gets its own accessToField
     * call keyed by the same property name.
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

    private void createDateDurationPlaceGroup() {
        VerticalComponentGroup group = new VerticalComponentGroup();

        // The property is made read-only before the field is built, so the date field is
        // display-only.
        Property dateProperty = beanItem.getItemProperty("dateTime");
        dateProperty.setReadOnly(true);
        AbstractLayout dateField = componentFactory.createDate("dateTime", dateProperty);
        meetingDocAccessData.accessToField(dateField, "dateTime");
        group.addComponent(dateField);

        final Messages messages = (Messages) AppBeans.get("cuba_Messages");
        Property durationProperty = beanItem.getItemProperty("duration");
        // Shows the number together with a unit word. Only TimeUnit.MINUTE picks the minute text;
        // any other unit, null included, gets the hour text. For example, value 30 with MINUTE
        // becomes "30 " plus the minute word.
        Property durationPropertyFormatter = new MobilePropertyFormatter(durationProperty, Integer.class) {
            @Override
            public String format(Object value) {
                final String timeUnit;
                if (TimeUnit.MINUTE.equals(currentDoc.getTimeUnit())) {
                    // this here is the anonymous formatter, so the message is looked up for that
                    // class.
                    timeUnit = messages.getMessage(this.getClass(), TIME_UNIT_MINUTE);
                } else {
                    timeUnit = messages.getMessage(this.getClass(), TIME_UNIT_HOUR);
                }
                return value + " " + timeUnit;
            }
        };
        durationProperty.setReadOnly(true);
		AbstractLayout durationField = componentFactory.createNativeButtonField("duration", durationPropertyFormatter);
		meetingDocAccessData.accessToField(durationField, "duration");
		group.addComponent(durationField);
		
		// Date and duration share the "date" box; place gets its own expanding text box below.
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
        // This formatter and the ones for category, organization and department return an empty
        // string for null, so an unset reference shows blank instead of failing on a cast.
        Property parentCardPropertyFormatter = new MobilePropertyFormatter(parentCardProperty, Card.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Card)value).getDescription() : "";
            }
        };
        AbstractLayout parentCardField = componentFactory.createNativeButtonField("parentCard", parentCardPropertyFormatter);
        meetingDocAccessData.accessToField(parentCardField, "parentCard");
        group.addComponent(parentCardField);

        Property docCategoryProperty = beanItem.getItemProperty("docCategory");
        Property docCategoryPropertyFormatter = new MobilePropertyFormatter(docCategoryProperty, DocCategory.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((DocCategory)value).getName() : "";
            }
        };
        AbstractLayout docCategoryField = componentFactory.createNativeButtonField("docCategory", docCategoryPropertyFormatter);
        meetingDocAccessData.accessToField(docCategoryField, "docCategory");
        group.addComponent(docCategoryField);

        // Parent card and document category go into one box under the "parentCard" key.
        createComponentBox("parentCard", group);
    }

    private void createOrganizationGroup() {
        VerticalComponentGroup group = new VerticalComponentGroup();

        Property organizationProperty = beanItem.getItemProperty("organization");
        Property organizationPropertyFormatter = new MobilePropertyFormatter(organizationProperty, Organization.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Organization)value).getName() : "";
            }
        };
        AbstractLayout organizationField = componentFactory.createNativeButtonField("organization", organizationPropertyFormatter);
        meetingDocAccessData.accessToField(organizationField, "organization");
        group.addComponent(organizationField);

        Property departmentProperty = beanItem.getItemProperty("department");
        Property departmentPropertyFormatter = new MobilePropertyFormatter(departmentProperty, Department.class) {
            @Override
            public String format(Object value) {
                return value != null ? ((Department)value).getName() : "";
            }
        };
        AbstractLayout departmentField = componentFactory.createNativeButtonField("department", departmentPropertyFormatter);
        meetingDocAccessData.accessToField(departmentField, "department");
        group.addComponent(departmentField);

        createComponentBox("organization", group);
    }

    /**
     * Theme and target are shown as read-only expanding text fields, each in its own box.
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
    
    @Override
    protected void initInfoLayout() {
		CssLayout infoLayout = new CssLayout();
	
	    taskInfoLayout = new VerticalLayout();
	    taskInfoLayout.setMargin(true);
	    infoLayout.addStyleName("task-info");
	    infoLayout.addComponent(taskInfoLayout);
	    // Full width so the info rows span the screen; taskInfoLayout's margin pads them inside
	    // the styled wrapper.
	    infoLayout.setWidth("100%");
	    this.createComponentBox("infoLayout", infoLayout);
    }
    
    protected void createCurrentActorsField() {
    	HorizontalLayout horizontalLayout = new HorizontalLayout();
        Label currentActorsLabel = new Label(getMessage("currentActors") + "&nbsp", Label.CONTENT_XHTML);
        currentActorsLabel.addStyleName("task-info");
        CardService cardService = (CardService) AppBeans.get("docflow_CardService");
		// Actor names come from the docflow_CardService bean. When the result is empty, neither
		// caption nor value is added.
		String currentActorsString = cardService.getCurrentActorsNameOrLogin(currentDoc);
		if (StringUtils.isNotEmpty(currentActorsString)) {
			Label currentActorsValueLabel =  new Label(currentActorsString);
			horizontalLayout.addComponent(currentActorsLabel);
			horizontalLayout.addComponent(currentActorsValueLabel);

			taskInfoLayout.addComponent(horizontalLayout);
		}
    }
    
    @Override
    protected Card getCurrentCard() {
        // The meeting document is itself the card that the base class works on.
        return currentDoc;
    }
    
    @Override
    protected String getCardDescription() {
        // Builds an XHTML header line from the status word, the number and the creation date;
        // parts that are null are skipped.
        StringBuilder cardDescription = new StringBuilder();
        Messages messages = (Messages) AppBeans.get("cuba_Messages");
        // AGENDA gets the agenda title; any other status gets the protocol title.
        if(MeetingTypes.AGENDA.equals(currentDoc.getStatus())) {
            // Parts are joined with "&nbsp", so the description is meant to be rendered as XHTML.
            // For example: type label, "&nbsp", number label, "&nbsp", 12, "&nbsp", for/from
            // label, "&nbsp", date.
            cardDescription.append(messages.getMessage(MeetingDoc.class, "MeetingTypes.AGENDA")).append("&nbsp");
        }
        else {
            cardDescription.append(messages.getMessage(MeetingDoc.class, "MeetingTypes.PROTOCOL")).append("&nbsp");
        }
        Property numberProperty = beanItem.getItemProperty("number");
        Object numberPropertyValue = numberProperty.getValue();
        if(numberPropertyValue != null) {
            cardDescription.append(getMessage("number")).append("&nbsp").append(numberPropertyValue);
        }
        Property creationDateProperty = beanItem.getItemProperty("date");
        Object creationDatePropertyValue = creationDateProperty.getValue();
        if(creationDatePropertyValue != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
            String dateFormat = formatter.format((Date)creationDateProperty.getValue());

            // append returns the same StringBuilder, so builder and cardDescription are one
            // buffer. An agenda uses the "for" text before the date; any other status uses "from".
            StringBuilder builder = cardDescription.append("&nbsp");
            if(MeetingTypes.AGENDA.equals(currentDoc.getStatus())) {
                builder.append(getMessage("for"));
            }
            else {
                builder.append(getMessage("from"));
            }
            builder.append("&nbsp").append(dateFormat);
        }
        String description = cardDescription.toString();
        return StringUtils.isNotEmpty(description) ? description : "";
    }

    /**
     * The three toolbar listeners send only an "id"; the observer must find the document itself,
     * unlike the solution button, which also sends its solution.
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
