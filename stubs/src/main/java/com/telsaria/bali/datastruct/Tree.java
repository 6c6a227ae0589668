/*
 * Stand-in (stubs/) for the platform's tree of nodes.
 */
package com.telsaria.bali.datastruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tree<T> implements Serializable {

    private final List<Node<T>> rootNodes;

    public Tree(List<Node<T>> rootNodes) {
        this.rootNodes = new ArrayList<>(rootNodes);
    }

    public List<Node<T>> getRootNodes() {
        return rootNodes;
    }

    /** The first root, or null for an empty tree. */
    public Node<T> getRootNode() {
        return rootNodes.isEmpty() ? null : rootNodes.get(0);
    }
}
