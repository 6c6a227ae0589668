/*
 * String constants shared by implementing classes: workflow state ids, the .Ok suffix of
 * transition names and the cancel-process action name.
 */
package com.telsaria.mobile.web.ui.actions;

public interface ActionsVisibleHelper {
    String ASSIGNED_ID = "Assigned";
    String IN_WORK_ID = "InWork";
    String FINISHED = "Finished";
    String FINISHED_BY_INITIATOR = "FinishedByInitiator";
    String CANCELED = "Canceled";
    String NEW = "New";
    String Ok = ".Ok";

    String CANCEL_PROCESS = "CANCEL_PROCESS";
}
