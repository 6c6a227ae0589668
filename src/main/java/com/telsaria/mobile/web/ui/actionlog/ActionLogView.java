/*
 * Screen that shows the action log of a workflow card as a one-column table of assignment cards,
 * with a bar button that prints the log. setParams drives the setup: it takes the card from the
 * reloadTask parameter, loads its assignments and those of cards in its process family, and builds
 * the table over a bean container. It then calls initView, which adds the generated cell column
 * and the print button. Each row is an AssignmentButton made of labels whose dates are formatted
 * by getDateData, which compares them against the day stored in currentTime when the screen was
 * set up.
 */
package com.telsaria.mobile.web.ui.actionlog;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.exception.ReportExecutionException;
import com.telsaria.mobile.web.exception.ReportNotFoundException;
import com.telsaria.mobile.web.sys.MobilePrintHelper;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.terminal.Terminal;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

public class ActionLogView extends AbstractNavigationView {

    private static final String RESOLUTIONS_VIEW = "resolutions";

    private static final String ASSIGNMENT_VISIBLE_COLUMN = "name";
    private static final String ON_BAR_STYLE = "on-bar";
    private static final String FULL_SIZE = "100%";
    private static final String SIZE_UNDEFINED = "-1px";
    private static final String ACTION_LOG_VIEW_CAPTION = "ActionLogView";
    private static final String ACTION_LOG_ADD_STYLE = "action-log";
    private static final String ACTION_OLD_LOG = "action-old-log";

    private CssLayout layout = new CssLayout();

    private Table assignmentTable;

    private Card currentCard;

    BeanItemContainer dataSource;

    List<Assignment> currentAssignments;

    /**
     * Localized word shown in place of any date that falls on the current day.
     */
    protected String today = AppBeans.get(Messages.class).getMessage(AppMobile.class, "today");

    /**
     * Current day as dd.MM.yy, set once in setParams; getDateData compares against this prefix.
     */
    protected String currentTime;

    private static final String CARD = "currentCard";

    /**
     * Selects assignments of the card itself or of any card whose process family card is this one,
     * skips those without a user, and orders them newest first.
     */
    private static final String SELECT_ASSIGNMENT = "select a from wf$Assignment a where a.card.id in (select c.id from wf$Card c" +
                                                    " where c.id = :currentCard or c.procFamily.card.id is not null and c.procFamily.card.id=:currentCard)" +
                                                    " and a.user is not null order by a.createTs desc";

    @Override
    public void setParams(TransactionParameters param) {
        super.setParams(param);

        initCurrentDate();

        layout.addStyleName(ACTION_LOG_ADD_STYLE);
        layout.setSizeFull();
        
        setContent(layout);
        // Must be set before getCurrentAssignment, whose query binds this card as a parameter.
        currentCard = (Card)param.get("reloadTask");
        currentAssignments = getCurrentAssignment();

        setCaption(getMessage(ACTION_LOG_VIEW_CAPTION));

        dataSource = new BeanItemContainer(Assignment.class, currentAssignments);
        assignmentTable = new Table(null, dataSource);
        // Page length equals the row count, so every loaded assignment is shown at once instead of
        // scrolling inside the table.
        assignmentTable.setPageLength(dataSource.size());
        assignmentTable.setImmediate(true);
        assignmentTable.setSelectable(true);
        assignmentTable.setMultiSelect(false);
        assignmentTable.setNullSelectionAllowed(false);
        assignmentTable.setColumnHeaderMode(Table.COLUMN_HEADER_MODE_HIDDEN);
        assignmentTable.setSizeFull();
        
        // Runs last because it adds the generated column to the table built above.
        initView(param);
    }

    private void initCurrentDate() {
        // Only the day part is kept, so getDateData can test a dd.MM.yy HH:mm string against it
        // with startsWith.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        currentTime = formatter.format(AppBeans.get(TimeSource.class).currentTimestamp());
    }


    private List<Assignment> getCurrentAssignment() {
        LoadContext ctx = new LoadContext(Assignment.class);
        // The resolutions view decides which assignment attributes are fetched for the row labels.
        ctx.setView(RESOLUTIONS_VIEW);
        LoadContext.Query query = ctx.setQueryString(SELECT_ASSIGNMENT);
        query.setParameter(CARD, currentCard);

        return AppBeans.get(DataService.class).loadList(ctx);
    }

    @Override
    public void initView(TransactionParameters param) {
        initDownloadButton();
        
        // The generated column reuses the name property id, so each row shows an AssignmentButton
        // instead of the plain name value.
        assignmentTable.addGeneratedColumn(ASSIGNMENT_VISIBLE_COLUMN, new Table.ColumnGenerator() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component generateCell(Table source, Object itemId, Object columnId) {
                return actionsGenerateCell(itemId);
            }

            private Component actionsGenerateCell(Object itemId) {
                Assignment currentAssignment = (Assignment)itemId;

                return new AssignmentButton(currentAssignment);
            }
        });

        assignmentTable.setColumnExpandRatio(ASSIGNMENT_VISIBLE_COLUMN, 1);
        // Only this column is shown, and with column headers hidden the table reads as a plain
        // list.
        assignmentTable.setVisibleColumns(new Object[] {ASSIGNMENT_VISIBLE_COLUMN});
        
        layout.addComponent(assignmentTable);
    }

    private void initDownloadButton() {
        // No print button is added when the card has no logged assignments.
        if(CollectionUtils.isEmpty(currentAssignments))
            return;
        
        final Button downloadButton = new Button();
        downloadButton.addStyleName(ON_BAR_STYLE);
        downloadButton.addStyleName(ACTION_OLD_LOG);

        downloadButton.addListener(new PrintLogClickListener());
        
        setRightComponent(downloadButton);
    }


    private class PrintLogClickListener implements Button.ClickListener {
        @Override
        public void buttonClick(Button.ClickEvent event) {
            try {
                MobilePrintHelper.printStart(currentCard);
            }
            catch (final ReportNotFoundException e) {
                AppMobile.get().getErrorHandler().terminalError(new Terminal.ErrorEvent() {
                    @Override
                    public Throwable getThrowable() {
                        return e;
                    }
                });
            } catch (final Exception ex) {
                AppMobile.get().getErrorHandler().terminalError(new Terminal.ErrorEvent() {
                    @Override
                    public Throwable getThrowable() {
                        return new ReportExecutionException(ex.getMessage());
                    }
                });
            }
        }
    }

    private String getDateData(Date createDateTime) {
        String currentTime = getCurrentTime();

        // A null date gives an empty string.
        if ( createDateTime == null )
            return "";

        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm");
        String dateFormat = formatter.format(createDateTime);

        // A date on the current day shows only the today word and drops its time, while any other
        // day keeps the full day and time text.
        if( dateFormat.startsWith(currentTime) ) {
            return today;
        } else {
            return dateFormat;
        }
    }

    protected String getCurrentTime() {
        return currentTime;
    }


    /**
     * One row card with labels for process and step name with creation date, user and comment, due
     * date and outcome; rows without an outcome shrink to the small height.
     */
    private class AssignmentButton extends CssLayout {
        private static final long serialVersionUID = 1L;
        private static final String LAYOUT_HEIGHT = "100px";
        private static final String SMALL_LAYOUT_HEIGHT = "70px";

        private static final String DASH_STR = " - ";
        private static final String DUE_DATE_MSG = "dueDate";

        private static final String DISPLAY_USER_ADD_STYLE = "display-user";
        private static final String COMMENT_ADD_STYLE = "comment";
        private static final String OVERDUE_ADD_STYLE = "overdue";
        private static final String OUTCOME_RESULT_ADD_STYLE = "outcome-result";

        private static final String LOC_NAME_ADD_STYLE = "loc-name";
        private static final String DISPLAY_USER_LAYOUT_HEIGHT = "1.5em";


        private static final String THREE_POINTS = "...";

        private Assignment assignment;
        private Label dueDateLabel;

        private static final String STYLENAME = "message-button";

        public AssignmentButton(Assignment assignment) {
            this.assignment = assignment;

            // initView runs first so width and style are set before the labels are added.
            initView();
            initComponents();
        }

        private void initComponents() {
            initLocName();

            initDisplayUserAndComment();

            initDueDate();

            initOutcomeResult();

            // Must come after initDueDate, because it styles the dueDateLabel created there.
            initOverdueStyle();
        }

        private void initLocName() {
            String processName = null;
            if(assignment.getProc() != null)
                processName = assignment.getProc().getName();
            String locName = assignment.getLocName();

            Date createTs = assignment.getCreateTs();
            String dateData = getDateData(createTs);

            String fullLocName = "";
            if(processName != null)
                fullLocName += processName + ". ";

            // Example: process Approval, locName Review and a creation on the current day give
            // Approval. Review - followed by the today word; a blank locName gives Approval.
            // followed by the date alone.
            fullLocName += StringUtils.isBlank(locName) ? dateData : locName + DASH_STR + dateData;

            Label locNameLabel = new Label(fullLocName);
            locNameLabel.addStyleName(LOC_NAME_ADD_STYLE);
            locNameLabel.setWidth(SIZE_UNDEFINED);

            addComponent(locNameLabel);
        }

        private void initDisplayUserAndComment() {
            Label displayUserAndCommentLabel = new Label();

            displayUserAndCommentLabel.addStyleName(DISPLAY_USER_ADD_STYLE);
            displayUserAndCommentLabel.setWidth(SIZE_UNDEFINED);

            String displayUser = assignment.getDisplayUser();
            StringBuilder userAndCommentBuilder = new StringBuilder(displayUser);
            // Adds the comment after a dash only when the comment is non-empty.
            addComment(userAndCommentBuilder);
            String userAndCommentStr = userAndCommentBuilder.toString();

            displayUserAndCommentLabel.setValue(userAndCommentStr);
            addComponent(displayUserAndCommentLabel);
        }

        private void addComment(StringBuilder userAndCommentBuilder) {
            String comment = assignment.getComment();
            if(StringUtils.isNotEmpty(comment))
                userAndCommentBuilder.append(DASH_STR).append(comment);
        }

        private void initDueDate() {
            String dueDateMsg = ActionLogView.this.getMessage(DUE_DATE_MSG);
            StringBuilder dueDateBuilder = new StringBuilder(dueDateMsg).append(DASH_STR);

            Date dueDateAssignment = assignment.getDueDate();

            String dateData = null;
            if (dueDateAssignment != null) {
                dateData = getDateData(dueDateAssignment);
                dueDateBuilder.append(dateData);
            }

            String dueDateStr = dueDateBuilder.toString();

            dueDateLabel = new Label();

            dueDateLabel.addStyleName(LOC_NAME_ADD_STYLE);

            // Without a due date the label is still added but left empty, so every row carries a
            // due date label.
            if(StringUtils.isEmpty(dateData))
                dueDateLabel.setValue("");
            else
                dueDateLabel.setValue(dueDateStr);

            dueDateLabel.setWidth(SIZE_UNDEFINED);
            addComponent(dueDateLabel);
        }

        private void initOutcomeResult() {
            String outcomeResult = assignment.getLocOutcomeResult();
            Date assignmentFinished = assignment.getFinished();

            // With no outcome the row shrinks to the small height and gets no outcome label.
            if( outcomeResult == null ) {
                setHeight(SMALL_LAYOUT_HEIGHT);
                return;
            }

            // A missing finish date yields an empty string, so the text then ends in the dash
            // separator.
            String assignmentFinishedDate = getDateData(assignmentFinished);
            StringBuilder outcomeResultBuilder = new StringBuilder(outcomeResult).append(DASH_STR).append(assignmentFinishedDate);
            String outcomeResultStr = outcomeResultBuilder.toString();

            Label outcomeResultLabel = new Label();

            if( StringUtils.isEmpty(outcomeResultStr) ) {
                outcomeResultLabel.setValue("");
                setHeight(SMALL_LAYOUT_HEIGHT);
            } else if( outcomeResultStr.length() > 80 ) {
                outcomeResultLabel.setValue(outcomeResultStr.substring(0, 80) + THREE_POINTS);
            } else {
                outcomeResultLabel.setValue(outcomeResultStr);
            }

            outcomeResultLabel.addStyleName(OUTCOME_RESULT_ADD_STYLE);

            addComponent(outcomeResultLabel);
        }

        private void initOverdueStyle() {
            Date assignmentFinished = assignment.getFinished();
            Date dueDateAssignment = assignment.getDueDate();
            Date currentDate = AppBeans.get(TimeSource.class).currentTimestamp();

            if (dueDateAssignment == null)
                return;

            // Overdue means the current time is past the due date and the assignment has not
            // finished; a finished assignment is never marked.
            if ( currentDate.after(dueDateAssignment) && assignmentFinished == null ) {
                dueDateLabel.addStyleName(OVERDUE_ADD_STYLE);
            }
        }

        private void initView() {
            setWidth(FULL_SIZE);
            setStyleName(STYLENAME);
        }

        public Assignment getAssignment() {
            return assignment;
        }
    }
}
