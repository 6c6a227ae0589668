/*
 * A map-backed parameter set that also carries an EnumCode view-model code, given at construction
 * and replaceable through the setter.
 */
package com.telsaria.mobile.web.transaction;

import com.telsaria.mobile.web.pattern.abstractfactory.EnumCode;

public class ViewModelParam extends TransactionParameters {

	private EnumCode viewModelCode;

	public ViewModelParam(EnumCode viewModelCode) {
		this.viewModelCode = viewModelCode;
	}

	public void setViewModelCode(EnumCode viewModelCode) {
		this.viewModelCode = viewModelCode;
	}

	public EnumCode getViewModelCode() {
		return viewModelCode;
	}
}
