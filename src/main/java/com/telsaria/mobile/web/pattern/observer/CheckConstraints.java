/*
 * Declares a single boolean check that reports whether a constraint holds.
 */
package com.telsaria.mobile.web.pattern.observer;

public interface CheckConstraints {
	public abstract boolean check();
}
