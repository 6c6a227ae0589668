/*
 * Stand-in (stubs/) for the platform's ReportService: generates a report document.
 */
package com.telsaria.reports.app.service;

import com.telsaria.reports.entity.Report;
import com.telsaria.yarg.reporting.ReportOutputDocument;

import java.util.Map;

public interface ReportService {

    String NAME = "report_ReportService";

    /** Runs the report with its default template; params hold e.g. "entity". */
    ReportOutputDocument createReport(Report report, Map<String, Object> params);

    /** Runs the report with the template of this code. */
    ReportOutputDocument createReport(Report report, String templateCode, Map<String, Object> params);
}
