/*
 * Queries CardInfo records for the current or substituted user. It leaves out records whose card
 * is deleted and those whose card state contains the Registration or ResolutionProcessing text.
 * load fetches the whole list newest first with the CardInfo_A view and stores its size in
 * counter. getCurrentCounter runs the same filter as a count query and loads no entities. Both
 * build their query through initParameters, which binds the user id and the two LIKE patterns.
 */
package com.telsaria.mobile.web.ui.info;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.core.global.View;
import com.telsaria.mobile.web.repository.AbstractRepository;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.thesis.core.enums.DocState;
import com.telsaria.workflow.core.entity.CardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InfoRepository extends AbstractRepository {
    private static final String USER_ID = "userId";
    private static final String REGISTRATION_STATE = "registrationState";
    private static final String RESOLUTION_PROCESSING_STATE = "resolutionProcessingState";
    /**
     * Wraps state values so that "not like" excludes any state string containing the value
     * anywhere.
     */
    private static final String SYMBOL = "%";
    private static final String FIRST_QUERY_STRING = "select ci";
    private static final String FIRST_COUNT_QUERY_STRING = "select count(ci)";
    private static final String ORDER_BY = "order by ci.createTs desc";
    /**
     * The leading space joins it to either select prefix; the trailing space keeps ORDER_BY, which
     * has no leading space, apart from it.
     */
    private static final String LAST_QUERY_STRING = " from wf$CardInfo ci where ci.user.id = :userId and (( ci.card.deleteTs is null or ci.card is null) and ci.card.state not like :registrationState and ci.card.state not like :resolutionProcessingState) ";
    private static final int FIRST_VALUE = 0;
    /**
     * Set by load to the number of loaded records; getCurrentCounter does not change it.
     */
    private int counter;

    private static final String CARD_INFO_A = "CardInfo_A";

    @Override
    public void load(Map<String, Object> param) {
        // Only the list query is ordered; the count query leaves ORDER_BY out.
        LoadContext loadContext = initParameters(FIRST_QUERY_STRING + LAST_QUERY_STRING + ORDER_BY);
        MobileDataSupplier dataService = AppBeans.get(MobileDataSupplier.class);
        dataSource = new ArrayList<>(dataService.loadList(loadContext));
        setCounter(dataSource.size());
    }

    private static LoadContext initParameters(String currentQuery) {
        UUID userId = AppBeans.get(UserSessionSource.class).currentOrSubstitutedUserId();
        LoadContext loadContext = new LoadContext(CardInfo.class);
        View view = AppBeans.get(Metadata.class).getViewRepository().getView(CardInfo.class, CARD_INFO_A);
        loadContext.setView(view);
        LoadContext.Query query = loadContext.setQueryString(currentQuery);
        query.setParameter(USER_ID, userId);
        // Each pattern is the state's string form with % on both sides.
        query.setParameter(REGISTRATION_STATE, SYMBOL + DocState.Registration + SYMBOL);
        query.setParameter(RESOLUTION_PROCESSING_STATE, SYMBOL + DocState.ResolutionProcessing + SYMBOL);
        return loadContext;
    }

    /**
     * Static, so a count can be had without an instance; the count query returns one row, and its
     * first value's string form is parsed as an int.
     */
    public static int getCurrentCounter() {
        LoadContext loadContext = initParameters(FIRST_COUNT_QUERY_STRING + LAST_QUERY_STRING);
        MobileDataSupplier dataService = AppBeans.get(MobileDataSupplier.class);
        List entityList = dataService.loadList(loadContext);
        if (entityList != null && !entityList.isEmpty()) {
            return Integer.parseInt(entityList.get(FIRST_VALUE).toString());
        }
        // A null or empty result counts as zero.
        return FIRST_VALUE;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
