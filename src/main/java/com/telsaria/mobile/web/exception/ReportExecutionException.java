package com.telsaria.mobile.web.exception;

/**
 * Checked exception for report execution failures, handled by ReportExecutionExceptionHandler.
 */
public class ReportExecutionException  extends Exception {
    /**
     * Constructor.
     *
     * @param message The detail message (which is saved for later
     *                retrieval by the getMessage() method).
     */
    public ReportExecutionException(String message) {
        super(message);
    }
}
