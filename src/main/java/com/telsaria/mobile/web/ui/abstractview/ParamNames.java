/*
 * Shared String constants that serve as keys and values in TransactionParameters maps, which views
 * use to talk to their observers. One entry under ID names the message kind, and the other entries
 * carry its data. Keys match by string content, so constants placed in the same map must stay
 * distinct. The class also holds Java date-format patterns, entity-name strings and one int.
 */
package com.telsaria.mobile.web.ui.abstractview;

public class ParamNames {
    /**
     * The key for the message kind. AbstractView stores ACTIONS_PARAM_ID or EXIT_PARAM_ID under
     * it, and TabletEntityView's choice listener stores SWITCH_VIEW_MODEL_PARAM_ID.
     */
    public static final String ID = "id";
    public static final String DOWNLOAD_FILE_PARAM_ID = "DOWNLOAD_FILE_PARAM_ID";
    public static final String SWITCH_PARAM_ID = "switch";
    public static final String SWITCH_VIEW_MODEL_PARAM_ID = "switchViewModel";
    public static final String SWITCH_BACK_VIEW_MODEL_PARAM_ID = "switchBack";
    public static final String SWITCH_BACK_PARAM_ID = "switchBackViewModel";
    public static final String VIEW_PARAM_ID = "view";
    /**
     * An exit message has only the ID entry and carries no data.
     */
    public static final String EXIT_PARAM_ID = "exit";

    /**
     * In an actions message, this constant is both the value under ID and the key for the current
     * entity, which may be null.
     */
    public static final String ACTIONS_PARAM_ID = "actions";
    public static final String POPOVER_PARENT_CARD_ACTIONS_PARAM_ID = "popoverActions";
    /**
     * Carries the Vaadin click event in an actions message, so an observer can tell which click
     * triggered it.
     */
    public static final String CLICK_EVENT_PARAM_ID = "ClickEvent";
    public static final String CLICK_EVENT_VIEW_MODEL_PARAM_ID = "ClickEventViewModel";
    public static final String GO_PARAM_ID = "Go";
    public static final String CHOICE_ROLE_IN_TASK_VIEW_PARAM_ID = "ChoiceRoleInTaskView";
    public static final String NAVIGATION_MANAGER_PARAM_ID = "navigationManager";
    public static final String CREATE_TASK_ID = "Create";
    public static final String CREATE_TASK_FROM_TEMPLATE_ID = "CREATE_TASK_FROM_TEMPLATE_ID";
    public static final String CURRENT_ENTITY_PARAM_ID = "currentEntity";
    public static final String CURRENT_CARD_PARAM_ID = "currentCard";
    public static final String SELECTED_ENTITY_PARAM_ID = "selectedEntity";
    public static final String CURRENT_CLASS_PARAM_ID = "currentClass";
    public static final String CURRENT_FIELD_PARAM_ID = "currentField";
    /**
     * In a switchViewModel message, this key holds the Vaadin Property to choose a value for.
     */
    public static final String CURRENT_PROPERTY_PARAM_ID = "currentProperty";
    /**
     * Holds the click event in the property-choice message, whereas actions messages use
     * CLICK_EVENT_PARAM_ID.
     */
    public static final String EVENT_PARAM_ID = "event";
    public static final String ENTITY_COLLECTION_PARAM_ID = "entityCollection";
    public static final String INIT_VIEW_PARAM_ID = "initView";
    public static final String CAPTION_PARAM_ID = "caption";
    public static final String IS_SMARTPHONE_PARAM_ID = "isSmartphone";
    public static final String DELETE_CARD_PARAM_ID = "DELETE_CARD_PARAM_ID";
    public static final String DATA_SOURCE = "DATA_SOURCE";
    public static final String IS_MODIFIED = "isModified";
    public static final String CLOSE_CARD_ACTION = "CLOSE_ACTION";
    public static final String PRINT_LOG = "PRINT_LOG";
    public static final String DELETE_ENTITY = "DELETE_ENTITY";
    public static final String SAVE_ENTITY = "SAVE_ENTITY";
    public static final String OK_ACTION_HANDLER = "okActionHandler";
    public static final String CANCEL_ACTION_HANDLER = "cancelActionHandler";
    // for paging
    public static final String SWITCH_NEXT_PAGE_VIEW_MODEL_PARAM_ID = "SWITCH_NEXT_VIEW_MODEL_PARAM_ID";
    public static final String SWITCH_BACK_PAGE_VIEW_MODEL_PARAM_ID = "SWITCH_BACK_PAGE_VIEW_MODEL_PARAM_ID";
    public static final String HAS_NEXT_PARAM_ID = "HAS_NEXT_PARAM_ID";
    public static final String CURRENT_PAGE_PARAM_ID = "CURRENT_PAGE_PARAM_ID";
    public static final String SWITCH_IN_WORK_PARAM_ID = "switchInWork";
    public static final String SWITCH_OVERDUE_PARAM_ID = "switchOverdue";
    public static final String SWITCH_IN_CONTROL_PARAM_ID = "switchInControl";
    /**
     * These strings are compared and passed as given; the two read variants add a ":read" suffix
     * to the names above them.
     */
    public static final String TM_TASK = "tm$Task";
    public static final String DF_SIMPLE_DOC = "df$SimpleDoc";
    public static final String DF_CONTRACT = "df$Contract";
    public static final String DF_SIMPLE_DOC_READ = "df$SimpleDoc:read";
    public static final String DF_CONTRACT_READ = "df$Contract:read";
    /**
     * In these patterns, dd is a two-digit day, MM a two-digit month, yyyy a four-digit year, yy a
     * two-digit year, HH hours on a 24-hour clock and mm minutes; for example, 9:05 in the evening
     * prints as 21:05.
     */
    public static final String DD_MM_YYYY_HH_MM = "dd.MM.yyyy HH:mm";
    public static final String DD_MM_YY_HH_MM = "dd.MM.yy HH:mm";
    public static final String HH_MM = "HH:mm";
    public static final String DD_MM_YY = "dd.MM.yy";
    public static final String DD_MM_YYYY = "dd.MM.yyyy";
    public static final String LOAD_NEXT_ENTITIES_PARAM_ID = "dd.MM.yy HH:mm";
    public static final String FOLDER_PATH_PARAM_ID = "com.telsaria.mobile.web.ui.foldercollection";

    /**
     * Each INIT_ value is its own text, so every init request stays a distinct key or message
     * kind.
     */
    public static final String INIT_ROLE = "INIT_ROLE";
    public static final String INIT_ACTION_LOG = "INIT_ACTION_LOG";
    public static final String INIT_ATTACHMENTS = "INIT_ATTACHMENTS";
    public static final String INIT_QUESTIONS = "INIT_QUESTIONS";
    public static final String INIT_MEMBERS = "INIT_MEMBERS";
    public static final String INIT_DETAIL_INFO = "INIT_DETAIL_INFO";
    public static final String INIT_SOLUTIONS = "INIT_SOLUTIONS";
    public static final String ATTACHMENT_CSS_LAYOUT = "ATTACHMENT_CSS_LAYOUT";
    /**
     * Each move direction has a matching HAS_NEXT flag key that tells whether a further move that
     * way is possible.
     */
    public static final String MOVE_UP = "MOVE_UP";
    public static final String MOVE_DOWN = "MOVE_DOWN";
    public static final String HAS_NEXT_MOVE_UP = "HAS_NEXT_MOVE_UP";
    public static final String HAS_NEXT_MOVE_DOWN = "HAS_NEXT_MOVE_DOWN";
    public static final String DISABLE_NAVIGATION = "DISABLE_NAVIGATION";
    public static final String REMOVE_NOTIFICATION = "REMOVE_NOTIFICATION";
    public static final String RELOAD_CURRENT_PROC_ROLE = "reloadCurrentProcRole";
    public static final String ENABLE = "enable";
    public static final String HAS_NEXT = "hasNext";
    public static final String IS_SELECTABLE = "isSelectable";
    public static final String CURRENT_PROC_ROLE = "currentProcRole";
    public static final String CURRENT_USER = "currentUser";
    public static final String CURRENT_CARD_ROLE = "currentCardRole";

    public static final String CURRENT_PAGE = "CURRENT_PAGE";
    public static final String LOAD_CONTEXT = "LoadContext";
    public static final String REFRESH = "refresh_id";
    public static final String CLOSE = "CLOSE_id";
    public static final String SELECTOR_ENTITY = "selectorEntity";
    /**
     * The only int constant here, since every other member is a String usable as a map key or
     * value.
     */
    public static final int MAX_ABBREVIATE_IN_TASK_PROPERTY = 30;
    public static final String RESOURCE = "resource";
    public static final String FILENAME = "filename";
    public static final String CURRENT_WINDOW = "current_window";
    public static final String HAS_VERSIONS = "has_versions";
    public static final String SHOW_HIDE_LISTENER = "show_hide_listener";
    public static final String PARENT_CARD_PARAM = "parentCard";
    public static final String CREATE_SUB_CARD_RESOLUTION_PARAM = "createSubCardResolution";
    public static final String SOLUTION = "solution";
}
