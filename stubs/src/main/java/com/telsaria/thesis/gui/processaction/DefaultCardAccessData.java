/*
 * Stand-in (stubs/) for the platform's DefaultCardAccessData: what a user may see and do on a card
 * (field configuration by property name, visible workflow actions, start/cancel of the process).
 */
package com.telsaria.thesis.gui.processaction;

import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.FieldInfo;
import com.telsaria.workflow.core.app.WfUtils;
import com.telsaria.workflow.core.entity.Card;

import javax.annotation.Nullable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCardAccessData<T extends Card> {

    /** States in which a card's process has ended. */
    private static final String[] FINAL_STATES = {"Finished", "FinishedByInitiator", "Canceled"};

    protected T item;

    /**
     * Field configuration by property name; a name without an entry has no configuration. Empty for
     * now: every field is visible, not required and not locked by signatures.
     */
    // Unfinished until the issue "Open and read cards, step through them, tablet and phone layout".
    protected Map<String, FieldInfo> fieldInfoByName = new HashMap<>();

    /** Takes the card from params under "ITEM" when present. */
    @SuppressWarnings("unchecked")
    public DefaultCardAccessData(Map<String, Object> params) {
        if (params != null && params.get("ITEM") != null) {
            item = (T) params.get("ITEM");
        }
    }

    public void setItem(T item) {
        this.item = item;
    }

    /** The configuration of the field, or null when it has none (the field is then shown as usual). */
    @Nullable
    public FieldInfo findField(String name) {
        return fieldInfoByName.get(name);
    }

    /** The card is a document template. */
    public boolean getTemplate() {
        return item instanceof Doc && Boolean.TRUE.equals(((Doc) item).getTemplate());
    }

    /** The card's running process may be cancelled: it has one and is not in a final state. */
    // Unfinished until the issue "Open and read cards, step through them, tablet and phone layout".
    public boolean getCancelProcessEnabled() {
        return item != null && item.getJbpmProcessId() != null
                && !WfUtils.isCardInStateList(item, FINAL_STATES);
    }

    /** The card's process may be started: it has a process that is not running yet. */
    // Unfinished until the issue "Open and read cards, step through them, tablet and phone layout".
    public boolean getStartProcessEnabled() {
        return item != null && item.getProc() != null && item.getJbpmProcessId() == null;
    }

    /**
     * The workflow actions that may be shown for the card: null means no restriction; otherwise a
     * modifiable list (subclasses add to it).
     */
    // Unfinished until the issue "Open and read cards, step through them, tablet and phone layout".
    @Nullable
    public List<String> getVisibleActions(Card card) {
        return null;
    }
}
