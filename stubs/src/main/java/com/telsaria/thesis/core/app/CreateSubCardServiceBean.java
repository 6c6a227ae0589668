/*
 * Stand-in (stubs/) for the platform's CreateSubCardService: a card for which a sub-task is created
 * records it in its action log as a finished assignment of the current user.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;

import java.util.HashMap;
import java.util.Map;

public class CreateSubCardServiceBean implements CreateSubCardService {

    private static final String SUB_TASK_ASSIGNMENT = "SubTask";

    private final DataService dataService;

    public CreateSubCardServiceBean(DataService dataService) {
        this.dataService = dataService;
    }

    /** The name is that of a sub-task record; the comment adds nothing to the task's name and number. */
    @Override
    public Map<String, String> createAssignmentName(Task task, Card parentCard, Object option1, Object option2) {
        Map<String, String> data = new HashMap<>();
        data.put("name", SUB_TASK_ASSIGNMENT);
        data.put("comment", "");
        return data;
    }

    @Override
    public Assignment createAssignment(Card card, String name, String comment) {
        UserSession session = AppBeans.get(UserSessionSource.class).getUserSession();
        Assignment assignment = new Assignment();
        assignment.setCard(card);
        assignment.setProc(card.getProc());
        assignment.setName(name);
        assignment.setComment(comment);
        assignment.setUser(session.getCurrentOrSubstitutedUser());
        assignment.setFinishedByUser(session.getUser());
        assignment.setOutcome("Ok");
        assignment.setFinished(AppBeans.get(TimeSource.class).currentTimestamp());
        return (Assignment) dataService.commit(new CommitContext(assignment)).iterator().next();
    }
}
