/*
 * Stand-in (stubs/) for the platform's CreateSubCardService: the assignment a parent card gets
 * when a sub-card (a task) is created for it.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;

import java.util.Map;

public interface CreateSubCardService {

    /**
     * Name and comment of the parent card's assignment for the sub-card, under the keys "name"
     * and "comment". The last two arguments are options this client always passes as null.
     */
    Map<String, String> createAssignmentName(Task task, Card parentCard, Object option1, Object option2);

    /** Creates and stores an assignment on the card. */
    Assignment createAssignment(Card card, String name, String comment);
}
