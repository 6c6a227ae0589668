/*
 * Stand-in (stubs/) for the platform's DefaultCardAccessData: what a user may see and do on a card.
 * Every property of the card has a field configuration (visible; required where the card type needs
 * a value); the workflow actions shown are those of the user's assignments plus start and cancel, and
 * none once the process has ended; the process may be started while it isn't, and cancelled by an
 * administrator or the card's initiator while it runs.
 */
package com.telsaria.thesis.gui.processaction;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.thesis.core.app.UserSessionTools;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.FieldInfo;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.app.WfUtils;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.global.AssignmentInfo;

import javax.annotation.Nullable;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCardAccessData<T extends Card> {

    /** States in which a card's process has ended. */
    protected static final String[] FINAL_STATES = {"Finished", "FinishedByInitiator", "Canceled"};

    private static final String[] INITIATOR_ROLES = {"10-Initiator", "Initiator"};

    protected T item;

    /** Field configuration by property name; a name without an entry has no configuration. */
    protected Map<String, FieldInfo> fieldInfoByName = new HashMap<>();

    /** Takes the card from params under "ITEM" when present. */
    @SuppressWarnings("unchecked")
    public DefaultCardAccessData(Map<String, Object> params) {
        if (params != null && params.get("ITEM") != null) {
            setItem((T) params.get("ITEM"));
        }
    }

    public void setItem(T item) {
        this.item = item;
        fieldInfoByName = createFieldInfos(item);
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

    /** An administrator or the card's initiator may cancel the card's running process. */
    public boolean getCancelProcessEnabled() {
        if (item == null || item.getJbpmProcessId() == null || WfUtils.isCardInStateList(item, FINAL_STATES))
            return false;
        UserSessionTools tools = AppBeans.get(UserSessionTools.NAME);
        if (tools.isCurrentUserAdministrator())
            return true;
        for (String role : INITIATOR_ROLES) {
            if (tools.isCurrentUserInProcRole(item, role))
                return true;
        }
        return false;
    }

    /** The card's process may be started: it has a process that is not running yet. */
    public boolean getStartProcessEnabled() {
        return item != null && item.getProc() != null && item.getJbpmProcessId() == null;
    }

    /**
     * The workflow actions that may be shown for the card: those of the user's assignments and
     * starting and cancelling the process; none once the process has ended. A modifiable list.
     */
    @Nullable
    public List<String> getVisibleActions(Card card) {
        List<String> actions = new ArrayList<>();
        if (WfUtils.isCardInStateList(card, FINAL_STATES))
            return actions;
        if (card.getJbpmProcessId() != null) {
            WfService wfService = AppBeans.get(WfService.NAME);
            for (AssignmentInfo info : wfService.getAssignmentInfos(card))
                actions.addAll(info.getActions());
        }
        actions.add("START_PROCESS_ACTION");
        actions.add("CANCEL_PROCESS_ACTION");
        return actions;
    }

    /** One visible field per property of the card; the required ones are those of requiredFields. */
    protected Map<String, FieldInfo> createFieldInfos(T card) {
        Map<String, FieldInfo> infos = new HashMap<>();
        if (card == null)
            return infos;
        List<String> required = requiredFields();
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(card.getClass()).getPropertyDescriptors()) {
                String name = property.getName();
                infos.put(name, new FieldInfo(name, true, required.contains(name), false));
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        return infos;
    }

    /** The fields a card of this kind can't be stored without. */
    protected List<String> requiredFields() {
        return new ArrayList<>();
    }
}
