/*
 * Builds the task list screen. It loads tasks through the repository using the current filter,
 * wraps them in a bean container, and packs that container, a caption and an optional count into
 * transaction parameters. It then hands these to the view bean named "Task.browse". The container
 * key must match the one TaskCollectionView reads.
 */
package com.telsaria.mobile.web.ui.task;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.mobile.web.transaction.TransactionParameters;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.viewmodel.CollectionViewModelImpl;
import com.telsaria.thesis.core.entity.Task;
import com.vaadin.data.util.BeanItemContainer;

import java.util.HashMap;
import java.util.Map;

public class TaskCollectionViewModel extends CollectionViewModelImpl {

    private static final String TASK_COLLECTION = "taskCollection";

    @Override
    public AbstractNavigationView createView() {
        Map<String, Object> loadParams = new HashMap<String, Object>();
        loadParams.put("filterEntity", filterEntity);
        loadParams.put("filterComponentId", filterComponentId);
        entityRepository.load(loadParams);
        // When nothing is loaded, beanItemContainer keeps its earlier value, and that value is
        // what gets passed to the view.
        if (!entityRepository.getEntityCollection().isEmpty())
            beanItemContainer = new BeanItemContainer(Task.class, entityRepository.getEntityCollection());
        TransactionParameters params = new TransactionParameters();
        params.setSmartphone(managerMediator.isSmartphone());
        params.put(TASK_COLLECTION, beanItemContainer);
        // The caption is looked up by the display name in the folder collection message pack.
        params.put("caption", AppBeans.get(Messages.class)
                .getMessage("com.telsaria.mobile.web.ui.foldercollection", getDisplayName()));
        int entityCollectionSize = entityRepository.getEntityCollection().size();
        // The count is passed only when isInitLoadNextBar accepts the loaded size, so the view can
        // set up its load-next bar.
        if (isInitLoadNextBar(entityCollectionSize)) {
            params.put("ENTITY_COUNT_PARAM_ID", entityCollectionSize);
        }
        // The bean must be a TaskCollectionView, or the cast fails.
        TaskCollectionView taskCollectionView = (TaskCollectionView) AppBeans.get("Task.browse");
        taskCollectionView.setParams(params);
        return taskCollectionView;
    }

    @Override
    protected String getQuery() {
        // Sorts by task number in descending order, so the highest number comes first.
        return "select distinct t from tm$Task t order by t.num desc";
    }


}
