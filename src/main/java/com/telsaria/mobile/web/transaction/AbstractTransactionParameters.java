package com.telsaria.mobile.web.transaction;

import java.io.Serializable;
import java.util.Set;

/**
 * The key-value storage is left to subclasses; this class holds only the id, the lock flag and the
 * device flag.
 */
public abstract class AbstractTransactionParameters implements Serializable {

	protected String id;
	/**
	 * isUse is never set in this class; while a subclass keeps it true, setId ignores new values,
	 * so the first id stays.
	 */
	protected boolean isUse = false;
    /**
     * Private, so subclasses can reach it only through isSmartphone() and setSmartphone().
     */
    private boolean isSmartphone = false;

	/**
	 * @return Идентификатор сущности
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id Идентификатор сущности
	 */
	public void setId(String id) {
		// The call is silently ignored once isUse is true; callers get no signal that the id did
		// not change.
		if (!isUse)this.id = id;
	}

	/**
	 * @return Объект дополнительных параметров транзакции, указанный по его идентификатору
	 * @param key Идентификатор сущности
	 */
	abstract public Object get(String key);

	/**
	 * Помещает объект в параметры транзакции
	 * @param key Идентификатор параметра
	 * @param value Сам параметр
	 */
	abstract public void put(String key, Object value);

    /**
     * @return Количество параметров транзакции
     */
    abstract public int size();

	/**
	 * Копирует полный набор параметров транзакции
	 * @param other Входящий набор параметров транзакции
	 */
	abstract public void putAll(TransactionParameters other);
	
	/**
	 * @return Набор идентификаторов параметров транзакции
	 */
	abstract public Set<String> getKeySet();

	/**
	 * Возвращает true, если объекте транзакции имеется транзакция с указанным идентификатором
	 * @param id Идентификатор транзакции
	 * @return <b>true</b> если имеется, <b>false</b> в противном случае
	 */
	abstract public boolean containsKey(String id);

    /**
     * @return Признак того, что приложение было загружено с устройства, а не с браузера
     */
    public boolean isSmartphone() {
        return isSmartphone;
    }

    /**
     * @param isSmartphone Признак того, что приложение было загружено с устройства, а не с браузера
     */
    public void setSmartphone(boolean isSmartphone) {
        this.isSmartphone = isSmartphone;
    }

}
