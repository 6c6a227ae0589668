/*
 * Commits a batch of entity saves and removals in one call to the data service. Both lists are
 * read from the incoming parameters, and the set the service reports back is returned in a fresh
 * parameter bag.
 */
package com.telsaria.mobile.web.command;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.mobile.web.transaction.TransactionParameters;

import java.util.List;
import java.util.Set;

public class CommitEntityCommand implements Command {
    public final static String REMOVE_ID = "remove";
    public final static String SAVE_ID = "task";
    public final static String COMMITTED_ENTITIES_ID = "commitedEntities";

    @Override
    public TransactionParameters execute(TransactionParameters transactionParameters) {
        // Both values are unchecked casts: a value under these keys that is not a list fails here,
        // while null passes and is skipped below.
        List<Entity> saveEntities = (List<Entity>) transactionParameters.get(SAVE_ID);
        List<Entity> removeEntities = (List<Entity>) transactionParameters.get(REMOVE_ID);

        DataService dataService = AppBeans.get(DataService.class);
        CommitContext commitContext = new CommitContext(new Entity[0]);
        // Each list is set only when it has elements, so with both absent or empty the commit
        // still runs on an empty context.
        if (hasRemoveEntities(removeEntities)) {
            commitContext.setRemoveInstances(removeEntities);
        }
        if (hasSaveEntities(saveEntities)) {
            commitContext.setCommitInstances(saveEntities);
        }
        // The returned set is what the caller finds under COMMITTED_ENTITIES_ID.
        Set<Entity> committedEntities = dataService.commit(commitContext);

        // The input bag is not reused; the result holds only the committed set.
        TransactionParameters tp = new TransactionParameters();
        tp.put(COMMITTED_ENTITIES_ID, committedEntities);
        return tp;
    }

    private boolean hasRemoveEntities(List<Entity> removeEntities) {
        return isNotNullAndNotEmpty(removeEntities);
    }

    private boolean hasSaveEntities(List<Entity> saveEntities) {
        return isNotNullAndNotEmpty(saveEntities);
    }

    /**
     * True only for a non-null list with at least one element.
     */
    private boolean isNotNullAndNotEmpty(List<Entity> entityList) {
        return entityList != null && !entityList.isEmpty();
    }
}
