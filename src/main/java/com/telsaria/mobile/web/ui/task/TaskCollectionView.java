/*
 * Shows a table of tasks taken from a bean container passed in the transaction parameters. Only
 * the name column is shown, and each of its cells is a task button whose events go to this view.
 * Rows for open tasks whose planned finish time has passed get an overdue style.
 */
package com.telsaria.mobile.web.ui.task;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractEntityCollectionViewImpl;
import com.telsaria.mobile.web.ui.components.EntityButtonComponent;
import com.telsaria.mobile.web.ui.components.TaskButtonComponent;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.app.WfUtils;
import com.vaadin.data.util.BeanItemContainer;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;

public class TaskCollectionView extends AbstractEntityCollectionViewImpl {

    private static final String TASK_COLLECTION_PARAM_ID = "taskCollection";

    @Override
    public void initView(TransactionParameters param) {
        // Must hold a BeanItemContainer under this key, or the cast fails.
        dataSource = (BeanItemContainer) param.get(TASK_COLLECTION_PARAM_ID);
        super.initView(param);

        table.setVisibleColumns(new Object[]{"name"});
    }

    @Override
    protected Component nameGenerateCell(Object itemId) {
        Task currentTask = (Task) itemId;
        EntityButtonComponent<Task> entityButtonComponent = new TaskButtonComponent(currentTask);
        entityButtonComponent.addListener(this);
        // Uses the task number as the debug id, so each button can be found by number.
        entityButtonComponent.setDebugId(currentTask.getNum());
        return entityButtonComponent;
    }

    @Override
    protected void setTableCellStyleGenerator(Table taskTable) {
        taskTable.setCellStyleGenerator(new Table.CellStyleGenerator() {
            @Override
            public String getStyle(Object itemId, Object propertyId) {
                // A null property id means the style is asked for the whole row, so the overdue
                // style marks the row and not a single cell.
                if (propertyId == null) {
                    Task task = (Task) itemId;
                    return TaskCollectionView.this.getReminderStyle(task);
                }
                return "";
            }
        });
    }

    /**
     * A task in New, Canceled, Finished or FinishedByInitiator is never flagged, and neither is
     * one with no planned finish time. Any other task whose planned finish is before the current
     * timestamp from TimeSource gets "taskremindoverdue"; all others get "".
     */
    protected String getReminderStyle(Task task) {
        if (!WfUtils.isCardInStateList(task, new String[] {"New",
                "Canceled", "Finished", "FinishedByInitiator"})) {
            if (task.getFinishDateTimePlan() != null &&
                    task.getFinishDateTimePlan().before(AppBeans.get(TimeSource.class).currentTimestamp())) {
                return "taskremindoverdue";
            }
        }
        return "";
    }
}
