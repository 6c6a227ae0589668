/*
 * Declares a display operation that takes no input and returns nothing.
 */
package com.telsaria.mobile.web.pattern.observer;

public interface DisplayElement {
	public abstract void display();
}
