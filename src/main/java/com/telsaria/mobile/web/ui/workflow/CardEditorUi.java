/*
 * Declares that a card editor exposes its process action panel.
 */
package com.telsaria.mobile.web.ui.workflow;

public interface CardEditorUi {

    ProcessActionsUi getProcessActionsUi();
}
