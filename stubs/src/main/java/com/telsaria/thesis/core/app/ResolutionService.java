/*
 * Stand-in (stubs/) for the platform's ResolutionService: links a resolution task to the
 * assignment of the card it was created from.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;

public interface ResolutionService {

    /** The active assignment of the card waits until the task created for the resolution is done. */
    void createResolutionWaitingComplete(Card card, Assignment activeAssignment, Assignment newAssignment, Task task);
}
