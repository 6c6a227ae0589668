/*
 * Service contract for choosing and building view models; NAME is the bean name callers look it up
 * by, as ManagerMediator does.
 */
package com.telsaria.mobile.web.pattern.abstractfactory;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;

public interface ViewModelSwitchFactoryService {

    String NAME = "mobile_ViewModelSwitchFactoryService";

    AbstractViewModel viewModelFactory(ViewModelParam transactionParameters);

    EnumCode getViewModelCodeByEntity(Entity currentEntity);

    EnumCode getVMCode(String filterComponentId);
}
