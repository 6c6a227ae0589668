/*
 * UI contract for the role lookup: the controller registers a selection listener, then adds roles
 * and may hide the list.
 */
package com.telsaria.mobile.web.ui.workflow.forms;

import com.telsaria.workflow.core.entity.ProcRole;

public interface ProcRoleLookupUi {
    interface Listener {
        void onProcRoleSelect(final ProcRole procRole);
    }

    void init(Listener listener);

    void add(ProcRole procRole);

    void setRolesLayoutVisible(boolean visible);
}
