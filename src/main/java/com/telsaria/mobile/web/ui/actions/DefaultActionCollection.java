/*
 * Concrete form of AbstractActionCollections, unchanged, so its task-creation menu can be
 * instantiated.
 */
package com.telsaria.mobile.web.ui.actions;

public class DefaultActionCollection extends AbstractActionCollections {
}
