package com.telsaria.mobile.web.transaction;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Предоставляет возможные для присвоения дополнительные параметры транзакции
 * в виде {@link Map}. Пр этом возможно указание идентификатора транзакции
 * и получение доступа посредством идентификатора к дополнительным параметрам
 * транзакции.
 */
public class TransactionParameters extends AbstractTransactionParameters {

	public static final String LOAD_ENTITY_ID = "reloadTask";
	public static final String NAVIGATION_ID = "navigation";
	public static final String ACTIONS_ID = "actions";

	/**
	 * A HashMap, so one null key and null values are allowed, and a put with an existing key
	 * replaces the old value.
	 */
	protected Map<String, Object> params = new HashMap<String, Object>();


	public TransactionParameters() {

	}


	/**
	 * Помещает объект в параметры транзакции
	 *
	 * @param key   Идентификатор параметра
	 * @param value Сам параметр
	 */
	public void put(String key, Object value) {
		params.put(key, value);
	}


	/**
	 * @param key Идентификатор транзакции
	 *
	 * @return Объект дополнительных параметров транзакции, указанный по его идентификатору
	 */
	public Object get(String key) {
		// Returns null both for a missing key and for a key stored with null; use containsKey to
		// tell the two apart.
		return params.get(key);
	}

	public int size() {
		return params.size();
	}

	/**
	 * Копирует полный набор параметров транзакции
	 *
	 * @param other Входящий набор параметров транзакции
	 */
	public void putAll(TransactionParameters other) {
		// Throws NullPointerException if other is a SimpleTransactionParameters kind whose getKeySet
		// returns null. Values are copied by reference.
		for (String key : other.getKeySet()) {
			params.put(key, other.get(key));
		}
	}

	/**
	 * @return Набор идентификаторов параметров транзакции
	 */
	public Set<String> getKeySet() {
		// This is the live view of the map, so removing a key through it also removes the
		// parameter.
		return params.keySet();
	}


	/**
	 * Возвращает true, если объекте транзакции имеется транзакция с указанным идентификатором
	 *
	 * @param id Идентификатор транзакции
	 *
	 * @return <b>true</b> если имеется, <b>false</b> в противном случае
	 */
	public boolean containsKey(String id) {
		return params.containsKey(id);
	}

}
