/*
 * Declares the callback through which an observer receives transaction parameters.
 */
package com.telsaria.mobile.web.pattern.observer;

import com.telsaria.mobile.web.transaction.TransactionParameters;

public interface Observer {
	public void update(TransactionParameters params);
}
