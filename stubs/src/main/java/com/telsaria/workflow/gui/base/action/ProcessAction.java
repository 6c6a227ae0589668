/*
 * Stand-in (stubs/) for the platform's ProcessAction; the client uses it only to name the message
 * pack com.telsaria.workflow.gui.base.action.
 */
package com.telsaria.workflow.gui.base.action;

public class ProcessAction {
}
