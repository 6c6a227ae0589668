/*
 * Picks and builds view models. viewModelFactory reads the code from the transaction parameters
 * and substitutes UNSUPPORTED_TYPE when none is given. It then either looks up a bean named by the
 * code's value or falls back to a StartViewModel with a "notSupportedType" message, and attaches
 * the parameters to the resulting model. The other two methods map a current entity or a filter
 * component id to a code that callers can later put into those parameters.
 */
package com.telsaria.mobile.web.pattern.abstractfactory;

import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.startview.StartViewModel;
import com.telsaria.mobile.web.viewmodel.AbstractViewModel;
import com.telsaria.thesis.core.entity.Contract;
import com.telsaria.thesis.core.entity.MeetingDoc;
import com.telsaria.thesis.core.entity.SimpleDoc;
import com.telsaria.thesis.core.entity.Task;

import org.springframework.stereotype.Service;

@Service(ViewModelSwitchFactoryService.NAME)
public class ViewModelSwitchFactoryBean implements ViewModelSwitchFactoryService {

    private static final String TM_TASK = "$Task";

    private static final String DF_CONTRACT = "$Contract";

    private static final String WF_CARD_INFO = "$CardInfo";

    private static final String FULL_TEXT_SEARCH = "$FullTextSearch";

    @Override
    public AbstractViewModel viewModelFactory(ViewModelParam transactionParameters) {
        EnumCode viewModelCode = transactionParameters.getViewModelCode();

        if (viewModelCode == null) {
            viewModelCode = ViewModelCode.UNSUPPORTED_TYPE;
        }

        return getAbstractViewModelByCode(transactionParameters, viewModelCode);
    }

    protected AbstractViewModel getAbstractViewModelByCode(ViewModelParam transactionParameters, EnumCode viewModelCode) {
        AbstractViewModel abstractViewModel;
        Object code = viewModelCode.getCode();
        // A code whose value is null is treated like UNSUPPORTED_TYPE, so a StartViewModel is
        // built instead of looking up a bean by null.
        if (code == null || ViewModelCode.UNSUPPORTED_TYPE.equals(viewModelCode)) {
            transactionParameters.put("msg", "notSupportedType");
            abstractViewModel = new StartViewModel();
        } else {
            // The code value doubles as the bean name: TASK resolves the bean registered as
            // "TASK". The bean must be an AbstractViewModel or the cast fails.
            abstractViewModel = (AbstractViewModel) AppBeans.get((String) code);
        }
        abstractViewModel.setParameters(transactionParameters);
        return abstractViewModel;
    }

    @Override
    public EnumCode getViewModelCodeByEntity(Entity currentEntity) {
        ViewModelCode viewModelCode;

        // Checked in order and the first match wins; a null entity matches none of the instanceof
        // tests and yields DEFAULT.
        if (currentEntity instanceof SimpleDoc) {
            viewModelCode = ViewModelCode.DOC;
        } else if (currentEntity instanceof Task) {
            viewModelCode = ViewModelCode.TASK;
        } else if (currentEntity instanceof Contract) {
            viewModelCode = ViewModelCode.CONTRACT;
        } else if (currentEntity instanceof MeetingDoc) {
            viewModelCode = ViewModelCode.MEETING_DOC;
        } else {
            viewModelCode = ViewModelCode.DEFAULT;
        }
        return viewModelCode;
    }

    @Override
    public EnumCode getVMCode(String filterComponentId) {
        ViewModelCode viewModelCode;

        // Substring tests run in this order, so an id containing both "$Task" and "$Contract"
        // gives TASK_COLLECTION, and an id matching none gives DOC_COLLECTION. The id must not be
        // null, because contains is called on it.
        if (filterComponentId.contains(TM_TASK)) {
            viewModelCode = ViewModelCode.TASK_COLLECTION;
        } else if (filterComponentId.contains(DF_CONTRACT)) {
            viewModelCode = ViewModelCode.CONTRACT_COLLECTION;
        } else if (filterComponentId.contains(WF_CARD_INFO)) {
            viewModelCode = ViewModelCode.CARD_INFO_COLLECTION;
        } else if (filterComponentId.contains(FULL_TEXT_SEARCH)) {
            viewModelCode = ViewModelCode.FULL_TEXT_SEARCH_COLLECTION;
        } else {
            viewModelCode = ViewModelCode.DOC_COLLECTION;
        }
        return viewModelCode;
    }

}
