/*
 * Keeps a list of other constraints that callers can add to or remove from; its own check returns
 * false whatever the list holds.
 */
package com.telsaria.mobile.web.pattern.observer;

import java.util.ArrayList;
import java.util.List;

public class CheckConstraintsImpl implements CheckConstraints{

	private List<CheckConstraints> constraintsList = new ArrayList<CheckConstraints>();
	
	@Override
	public boolean check() {
		return false;
	}

	public void add(CheckConstraints constraint) {
		constraintsList.add(constraint);		
	}
	
	public void remove(CheckConstraints constraint){
		constraintsList.remove(constraint);
	}

}
