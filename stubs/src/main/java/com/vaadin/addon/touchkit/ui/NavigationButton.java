/*
 * Stand-in (stubs/) for the TouchKit add-on's NavigationButton: a button for a list of places to go;
 * its description (the count the callers put there) is drawn as a badge after the caption.
 */
package com.vaadin.addon.touchkit.ui;

import com.vaadin.terminal.PaintException;
import com.vaadin.terminal.PaintTarget;
import com.vaadin.ui.Button;

public class NavigationButton extends Button {

    private boolean painting;

    public NavigationButton(String caption) {
        super(caption);
    }

    /** While painting, the caption carries the badge and the description is not a tooltip. */
    @Override
    public void paint(PaintTarget target) throws PaintException {
        painting = true;
        try {
            super.paint(target);
        } finally {
            painting = false;
        }
    }

    @Override
    public String getCaption() {
        String badge = super.getDescription();
        if (!painting || badge == null || badge.isEmpty())
            return super.getCaption();
        return super.getCaption() + "  (" + badge + ")";
    }

    @Override
    public String getDescription() {
        return painting ? null : super.getDescription();
    }
}
