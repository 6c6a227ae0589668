/*
 * Declares how observers are registered and removed, and how they are notified with transaction
 * parameters.
 */
package com.telsaria.mobile.web.pattern.observer;

import com.telsaria.mobile.web.transaction.TransactionParameters;

public interface Subscriber {
	public void registerObserver(Observer o);
	public void removeObserver(Observer o);
	public void notifyObservers(TransactionParameters params);
}
