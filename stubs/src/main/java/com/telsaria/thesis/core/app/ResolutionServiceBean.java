/*
 * Stand-in (stubs/) for the platform's ResolutionService: the card's active assignment waits for the
 * resolution task; when the task is finished, the engine finishes the assignment (process variables
 * "waitingTask" and "waitingAssignment" of the card).
 */
package com.telsaria.thesis.core.app;

import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;

import java.util.HashMap;
import java.util.Map;

public class ResolutionServiceBean implements ResolutionService {

    public static final String WAITING_TASK = "waitingTask";
    public static final String WAITING_ASSIGNMENT = "waitingAssignment";

    private final WfService wfService;

    public ResolutionServiceBean(WfService wfService) {
        this.wfService = wfService;
    }

    @Override
    public void createResolutionWaitingComplete(Card card, Assignment activeAssignment, Assignment newAssignment, Task task) {
        Map<String, Object> variables = new HashMap<>();
        variables.put(WAITING_TASK, task.getId());
        variables.put(WAITING_ASSIGNMENT, activeAssignment.getId());
        wfService.setProcessVariables(card, variables);
    }
}
