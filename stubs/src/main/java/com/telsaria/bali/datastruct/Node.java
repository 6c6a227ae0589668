/*
 * Stand-in (stubs/) for the platform's tree node.
 */
package com.telsaria.bali.datastruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node<T> implements Serializable {

    private T data;
    private List<Node<T>> children = new ArrayList<>();

    public Node(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<Node<T>> getChildren() {
        return children;
    }

    public void setChildren(List<Node<T>> children) {
        this.children = children == null ? new ArrayList<>() : children;
    }

    public void addChild(Node<T> child) {
        children.add(child);
    }

    public int getNumberOfChildren() {
        return children.size();
    }
}
