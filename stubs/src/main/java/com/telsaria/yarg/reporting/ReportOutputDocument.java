/*
 * Stand-in (stubs/) for the platform's ReportOutputDocument: a generated report, its bytes and
 * file name.
 */
package com.telsaria.yarg.reporting;

public class ReportOutputDocument {

    private String documentName;
    private final byte[] content;

    public ReportOutputDocument(String documentName, byte[] content) {
        this.documentName = documentName;
        this.content = content;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public byte[] getContent() {
        return content;
    }
}
