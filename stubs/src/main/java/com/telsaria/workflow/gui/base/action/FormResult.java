/*
 * Stand-in (stubs/) for the platform's FormResult: what a workflow form hands back besides its
 * comment (no form of this client returns one).
 */
package com.telsaria.workflow.gui.base.action;

public class FormResult {
}
