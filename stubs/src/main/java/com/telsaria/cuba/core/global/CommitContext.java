/*
 * Stand-in (stubs/) for the platform's CommitContext: instances to store and to remove together.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.cuba.core.entity.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class CommitContext implements Serializable {

    private Collection<Entity> commitInstances = new ArrayList<>();
    private Collection<Entity> removeInstances = new ArrayList<>();

    public CommitContext(Entity... commitInstances) {
        this.commitInstances.addAll(Arrays.asList(commitInstances));
    }

    @SuppressWarnings("unchecked")
    public CommitContext(Collection commitInstances) {
        this.commitInstances.addAll(commitInstances);
    }

    public Collection<Entity> getCommitInstances() {
        return commitInstances;
    }

    @SuppressWarnings("unchecked")
    public void setCommitInstances(Collection commitInstances) {
        this.commitInstances = new ArrayList<>(commitInstances);
    }

    public Collection<Entity> getRemoveInstances() {
        return removeInstances;
    }

    @SuppressWarnings("unchecked")
    public void setRemoveInstances(Collection removeInstances) {
        this.removeInstances = new ArrayList<>(removeInstances);
    }
}
