/*
 * Holds one key-value pair: each put overwrites the last, get returns the stored value whatever
 * key is asked, and size is 1 once a non-null key has been put.
 */
package com.telsaria.mobile.web.transaction;

import java.util.Set;

/**
 * Параметры транзакции, хранящие единственную пару ключ-значение.
 */
public class SimpleTransactionParameters extends AbstractTransactionParameters {
	private String key;
	private Object value;
	
	public Object get(String key) {
		return value;
	}
	
	public void put(String key, Object value) {
		this.key = key;
		this.value = value;
	}
	
    public int size() {
        if (this.key != null) return 1;
        else return 0;
    }

	/**
	 * Does nothing; no entries from other are copied in.
	 */
	public void putAll(TransactionParameters other) {
		return;
	}
	
	/**  Набор ключей не предоставляется, возвращается null */
	public Set<String> getKeySet() {
		return null;
	}
	
	public boolean containsKey(String id) {
		if (key != null) {
			return key.equals(id);
		} else {
			return false;
		}
	}

	
}
