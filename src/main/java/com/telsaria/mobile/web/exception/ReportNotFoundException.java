package com.telsaria.mobile.web.exception;

/**
 * Checked exception for a report that is not in the database, handled by
 * ReportNotFoundExceptionHandler.
 */
public class ReportNotFoundException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public ReportNotFoundException(String message) {
        super(message);
    }
}
