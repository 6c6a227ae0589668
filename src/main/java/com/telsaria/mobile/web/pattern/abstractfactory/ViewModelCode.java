/*
 * Codes for each kind of view model, each equal to its constant name. The factory passes the code
 * as a bean name when building a model, except UNSUPPORTED_TYPE, which falls back to the start
 * view.
 */
package com.telsaria.mobile.web.pattern.abstractfactory;

public enum ViewModelCode implements EnumCode<String> {
    DEFAULT("DEFAULT"),
    FOLDER_COLLECTION("FOLDER_COLLECTION"),
    DOC_COLLECTION("DOC_COLLECTION"),
    TASK_COLLECTION("TASK_COLLECTION"),
    CONTRACT_COLLECTION("CONTRACT_COLLECTION"),
    CARD_INFO_COLLECTION("CARD_INFO_COLLECTION"),
    FULL_TEXT_SEARCH_COLLECTION("FULL_TEXT_SEARCH_COLLECTION"),
    DOC("DOC"),
    TASK("TASK"),
    CONTRACT("CONTRACT"),
    MEETING_DOC("MEETING_DOC"),
    START("START"),
    ROLE("ROLE"),
    UNSUPPORTED_TYPE("UNSUPPORTED_TYPE");

    private String code;

    ViewModelCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
