/*
 * Lists the agenda questions of a meeting document, one captioned group per question. setParams
 * takes the meeting from the "reloadTask" parameter, sets the caption and calls initView. For each
 * question, initView adds a group and then fills it through three helpers in turn: the caption and
 * question row, the duration row, and a comment row only when a comment exists. The first row is
 * styled without the no-border-top class, and each later row adds it.
 */
package com.telsaria.mobile.web.ui.meetingquestions;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.core.entity.MeetingQuestion;
import com.telsaria.thesis.core.entity.TsUser;
import com.telsaria.workflow.core.global.TimeUnit;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

public class QuestionsView extends AbstractNavigationView {
    private static final String QUESTIONS_CAPTION = "questionsCaption";

    private static final String ROLE_SMARTPHONE_ADD_STYLE = "role-smartphone";
    /**
     * Used as the message pack for the shared number-sign message; every other text here is looked
     * up by this class.
     */
    private static final String MOBILE_WEB_PACKAGE = "com.telsaria.mobile.web";
    private static final String NUMBER_SIGN = "numberSign";
    private static final String TIME_UNIT_MINUTE = "timeUnitMinute";
    private static final String TIME_UNIT_HOUR = "timeUnitHour";
    private static final String BOLD_FONT_STYLE = "bold-font";
    private static final String QUESTION_ATTR_CONTENT_STYLE = "question-attr-content";
    private static final String QUESTION_ATTR_LAYOUT_STYLE = "question-attr-layout";
    private static final String NO_BORDER_TOP_STYLE = "no-border-top";

    private MeetingDoc meetingDoc;

    private CssLayout layout = new CssLayout();

    protected Messages messages = (Messages) AppBeans.get("cuba_Messages");

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);
        layout.addStyleName(ROLE_SMARTPHONE_ADD_STYLE);
        setContent(layout);

        meetingDoc = (MeetingDoc) param.get("reloadTask");

        setCaption(getMessage(QUESTIONS_CAPTION));

        initView(param);
    }

    @Override
    public void initView(TransactionParameters param) {
        // Groups are attached before they are filled and follow the iteration order of
        // getMeetingQuestions(); a meeting with no questions leaves the layout empty.
        for (MeetingQuestion meetingQuestion : meetingDoc.getMeetingQuestions()) {
            VerticalComponentGroup group = new VerticalComponentGroup();
            group.setSizeUndefined();
            layout.addComponent(group);
            createQuestionLayout(meetingQuestion, group);
            createDurationLayout(meetingQuestion, group);
            // The duration row is always added, but the comment row only for a non-null, non-empty
            // comment.
            if (meetingQuestion.getComment() != null && !"".equals(meetingQuestion.getComment())) {
                createCommentLayout(meetingQuestion, group);
            }
        }
    }

    private void createQuestionLayout(MeetingQuestion meetingQuestion, VerticalComponentGroup parentGroup) {
        TsUser speaker = meetingQuestion.getSpeaker();
        // The speaker suffix stays empty unless a speaker with a non-empty name exists; otherwise
        // it becomes " <speaker message> <name>".
        String speakerString = "";
        if (speaker != null && speaker.getName() != null && !"".equals(speaker.getName())) {
            speakerString += " " + messages.getMessage(this.getClass(), "speaker") + " " + speaker.getName();
        }
        // The number is appended directly after the number-sign text with no space, so question 3
        // with a named speaker reads "<numberSign>3 <speaker message> <name>".
        parentGroup.setCaption(messages.getMessage(MOBILE_WEB_PACKAGE, NUMBER_SIGN) + meetingQuestion.getNumber() + speakerString);
        HorizontalLayout questionLayout = new HorizontalLayout();
        // Only this first row lacks the no-border-top class.
        questionLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
        Label question = new Label(messages.getMessage(this.getClass(), "question") + ":");
        question.setStyleName(BOLD_FONT_STYLE);
        Label questionContent = new Label(meetingQuestion.getQuestion());
        questionContent.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
        questionLayout.addComponent(question);
        questionLayout.addComponent(questionContent);
        parentGroup.addComponent(questionLayout);
    }

    private void createDurationLayout(MeetingQuestion meetingQuestion, VerticalComponentGroup parentGroup) {
        HorizontalLayout durationLayout = new HorizontalLayout();
        durationLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
        // Appending to the current style name keeps both classes, "question-attr-layout
        // no-border-top".
        durationLayout.setStyleName(durationLayout.getStyleName() + " " + NO_BORDER_TOP_STYLE);
        Label duration = new Label(messages.getMessage(this.getClass(), "duration") + ":");
        duration.setStyleName(BOLD_FONT_STYLE);
        durationLayout.addComponent(duration);
        Integer meetingQuestionDuration = meetingQuestion.getDuration();

        // A null duration leaves the row with only its "duration:" label.
        if (meetingQuestionDuration != null) {
            String timeUnit;
            // Every unit other than MINUTE, including a null one, is labelled as hours; for
            // example, 30 with MINUTE shows "30 <minute message>", and 2 with any other unit shows
            // "2 <hour message>".
            if (TimeUnit.MINUTE.equals(meetingQuestion.getTimeUnit())) {
                timeUnit = messages.getMessage(this.getClass(), TIME_UNIT_MINUTE);
            } else {
                timeUnit = messages.getMessage(this.getClass(), TIME_UNIT_HOUR);
            }
            Label durationContent = new Label(meetingQuestionDuration + " " + timeUnit);
            durationContent.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
            durationLayout.addComponent(durationContent);
        }
        parentGroup.addComponent(durationLayout);
    }

    /**
     * Called only when initView has checked that the comment is non-empty.
     */
    private void createCommentLayout(MeetingQuestion meetingQuestion, VerticalComponentGroup parentGroup) {
        HorizontalLayout commentLayout = new HorizontalLayout();
        commentLayout.setStyleName(QUESTION_ATTR_LAYOUT_STYLE);
        commentLayout.setStyleName(commentLayout.getStyleName() + " " + NO_BORDER_TOP_STYLE);
        Label comment = new Label(messages.getMessage(this.getClass(), "comment") + ":");
        comment.setStyleName(BOLD_FONT_STYLE);
        Label commentContent = new Label(meetingQuestion.getComment());
        commentContent.setStyleName(QUESTION_ATTR_CONTENT_STYLE);
        commentLayout.addComponent(comment);
        commentLayout.addComponent(commentContent);

        parentGroup.addComponent(commentLayout);
    }


}
