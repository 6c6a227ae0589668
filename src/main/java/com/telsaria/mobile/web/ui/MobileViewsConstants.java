/*
 * String keys shared by the mobile views: field and property names, message keys, style names and
 * small HTML fragments. Some values appear under two names. Those pairs must change together, or
 * code that compares against one name will stop matching values built with the other.
 */
package com.telsaria.mobile.web.ui;

public class MobileViewsConstants {

    public static final String DOC_SENDER_FIELD = "docSender";

    public static final String DOC_RECEIVER_FIELD = "docReceiver";

    public static final String DOC_COPY_RECEIVER_FIELD = "docCopyReceiver";

    public static final String THEME_FIELD = "theme";

    public static final String ORDER_CAUSE_FIELD = "orderCause";

    public static final String ORDER_TEXT_FIELD = "orderText";

    public static final String DOC_CATEGORY_FIELD = "docCategory";

	public static final String ORGANIZATION_FIELD = "organization";

    public static final String DATE_FIELD = "date";

    public static final String ACTIVE_FIELD = "active";

    public static final String COMMENT_FIELD = "comment";
    
    public static final String MEETING_COMMENT_FIELD = "meetingComment";

    public static final String PAYMENT_CONDITIONS_FIELD = "paymentConditions";

    public static final String LIABILITY_START_FIELD = "liabilityStart";

    public static final String LIABILITY_END_FIELD = "liabilityEnd";

    /**
     * Holds the same text as AMOUNT_ADD_STYLE, which is a style name; changing one value does not
     * change the other.
     */
    public static final String AMOUNT_FIELD = "amount";

    public static final String VAT_INCLUSIVE_FIELD = "vatInclusive";

    public static final String VAT_RATE_FIELD = "vatRate";

    public static final String VAT_AMOUNT_FIELD = "vatAmount";

    public static final String CONTRACTOR_FIELD = "contractor";

    public static final String CONTACT_PERSON_FIELD = "contactPerson";

	public static final String OWNER_FIELD = "owner";
	  
	public static final String DEPARTMENT_FIELD = "department";

	/**
	 * PARENT_CARD and PARENT_CARD_ACCESS below hold these same two values, so each pair must stay
	 * equal.
	 */
	public static final String PARENT_CARD_FIELD = "parentCard";

	public static final String PARENT_CARD_ACCESS_FIELD = "parentCardAccess";
	
	public static final String CURRENCY_FIELD = "currency";

	/**
	 * Equal to STATE further down; a comparison with either name gives the same result.
	 */
	public static final String STATE_FIELD = "state";
	
	public static final String TARGET_FIELD = "target";
	
	public static final String PLACE_FIELD = "place";
	
	public static final String DURATION_FIELD = "duration";
	
	public static final String INITIATOR_FIELD = "initiator";
	
	public static final String CHAIRMAN_FIELD = "chairman";
	
	public static final String SECRETARY_FIELD = "secretary";
	
    /**
     * Caption keys; CONTRACT_CAPTION alone starts with a capital letter, and Java string equality
     * is case-sensitive.
     */
    public static final String DOC_CAPTION = "doc";

    public static final String MEETING_DOC_CAPTION = "meetingDoc";

    public static final String DOC_KIND_CAPTION = "docKind";

    public static final String CONTRACT_CAPTION = "Contract";
    
    public static final String BACK_CAPTION = "back";
    
	public static final String NUMBER = "number";
	
	public static final String REG_NUMBER = "regNo";
	
	public static final String REG_DATE = "regDate";
    
    /**
     * Style names from here on; a value that matches a field key above is still a separate
     * constant.
     */
    public static final String AMOUNT_ADD_STYLE = "amount";

    public static final String CAPTION_LIGHT_TEXT_STYLE = "caption-light-text";

    public static final String DISABLED_ADD_STYLE = "disabled";
    
    public static final String NAVIGATE_BACK_ADD_STYLE = "navigate-back";

    public static final String FROM_BUTTON_STYLE_ID = "from-button";

    public static final String VALUE_LIGHT_TEXT_STYLE = "value-light-text";
    
    public static final String MSG_AT = "at";
    
    public static final String NO_ACTIVE_MSG = "noActive";
    
    /**
     * The leading and trailing commas are part of the value; STATE_NEW holds the identical string.
     */
    public static final String NEW_STATE = ",New,";
    
    public static final String NEW_MSG = "new";
    
    public static final String TASK_MSG_ID = "Task";    
    
    public static final String TASK_TYPE = "taskType";
    
    public static final String TASK_NAME = "taskName";

	/**
	 * Raw HTML markup; it renders as a rule only in a component that allows HTML content, as the
	 * notifications in MobileMailWindow do.
	 */
	public static final String HR_TAG = "<hr style=\"margin: inherit;\"/>";
 
	public static final String FULL_DESCRIPTION = "fullDescr";
	
	public static final String CONFIRM_REQUIRED = "confirmRequired";
	
	public static final String REFUSE_ENABLED = "refuseEnabled";
    
	public static final String REASSIGN_ENABLED = "reassignEnabled";
	
	public static final String FINISH_DATE_TIME_PLAN = "finishDateTimePlan";
	
	public static final String FINISH_DATE_PLAN = "finishDatePlan";
	
	public static final String PRIORITY = "priority";
	
	public static final String PARENT_CARD = "parentCard";
	
	public static final String PARENT_CARD_ACCESS = "parentCardAccess";

	public static final String STATE = "state";
	
	public static final String STATE_NEW = ",New,";

	public static final String CREATE_DATE_TIME = "createDateTime";

	public static final String NUM = "num";
	
	/**
	 * HTML entity text, which is rendered as a space only where the receiving component renders
	 * HTML.
	 */
	public static final String SPACE = "&nbsp";
	
	public static final String FROM_MSG = "from";
	
	public static final String FOR_MSG = "for";

	public static final String CURRENT_ACTORS_MSG = "currentActors";
	
	public static final String MEMBERS_GROUP = "members";
	
	public static final String MEETING_AGENDA = "meetingAgenda";

	/**
	 * The stored key is "dateTime" even though the constant name differs.
	 */
	public static final String MEETING_START_FIELD = "dateTime";
	
	/**
	 * Same value as FOR_MSG, so the two names can be used interchangeably.
	 */
	public static final String FOR = "for";
    

}
