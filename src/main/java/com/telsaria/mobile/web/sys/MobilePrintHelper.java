/*
 * Static helpers that build reports for tasks and documents and send the result to the mobile
 * browser as a download. Each print entry point resolves a report name through a two-step message
 * lookup and loads the Report with that exact name. It then passes the entity as the "entity"
 * parameter and formats an output name from the entity number. A missing report is logged and
 * thrown as ReportNotFoundException. printReport renders through ReportService, wraps the bytes in
 * a StreamResource and opens it in the window of the AppMobile bound to the current thread.
 * printStart picks the routine based on the entity type.
 */
package com.telsaria.mobile.web.sys;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.gui.export.ByteArrayDataProvider;
import com.telsaria.cuba.gui.export.ClosedDataProviderException;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.exception.ReportNotFoundException;
import com.telsaria.reports.app.service.ReportService;
import com.telsaria.reports.entity.Report;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.yarg.reporting.ReportOutputDocument;
import com.vaadin.terminal.StreamResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MobilePrintHelper {

    private static Log log = LogFactory.getLog(MobilePrintHelper.class);

    public static void printDocExecutionList(Doc doc) throws ReportNotFoundException {
        // The value of the inner message key is itself used as a key, and the result of that
        // second lookup is the report name.
        String reportName = AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class,
                AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class, "printDocExecutionListReportName"));
        Report report = loadReport(reportName);
        if (report != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("entity", doc);
            String reportFileName = AppBeans.get(Messages.class).formatMessage(MobilePrintHelper.class,
                    AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class, "printDocExecutionList"),
                    doc.getNumber());
            printReport(report, reportFileName, params);
        } else {
            log.error("Report not found");
            throw new ReportNotFoundException("Report not found");
        }
    }

    private static Report loadReport(String reportName) {
        LoadContext ctx = new LoadContext(Report.class);
        LoadContext.Query query = ctx.setQueryString("select r from report$Report r where r.name = :reportName");
        query.setParameter("reportName", reportName);
        // Callers treat a null result as meaning there is no report with that name.
        return AppBeans.get(DataService.class).load(ctx);
    }

    public static void printReport(Report report, String defaultOutputFileName, Map<String, Object> params) {
        // An empty template code makes the full overload render with the report's default
        // template.
        printReport(report, "", defaultOutputFileName, params);
    }

    public static void printReport(Report report, Map<String, Object> params) {
        // The report name also serves as the output document name.
        printReport(report, report.getName(), params);
    }

    public static void printReport(Report report, String templateCode, String defaultOutputFileName,
                                   Map<String, Object> params) {
        try {
            // A blank output name falls back to the report name.
            if (StringUtils.isBlank(defaultOutputFileName)) {
                defaultOutputFileName = report.getName();
            }
            ReportService srv = AppBeans.get("report_ReportService");
            ReportOutputDocument document;
            // This uses isEmpty, not isBlank, so a whitespace-only template code still goes to the
            // template-specific call.
            if (StringUtils.isEmpty(templateCode)) {
                document = srv.createReport(report, params);
            } else {
                document = srv.createReport(report, templateCode, params);
            }
            // This sets the document's name, but the download name comes from the message read
            // below, not from this value.
            document.setDocumentName(defaultOutputFileName);
            final byte[] byteArr = document.getContent();
            ByteArrayDataProvider dataProvider = new ByteArrayDataProvider(byteArr);
            // Every call to getStream asks the provider for a stream. The checked
            // ClosedDataProviderException is rethrown as unchecked.
            StreamResource.StreamSource source = new StreamResource.StreamSource() {
                @Override
                public InputStream getStream() {
                    try {
                        return dataProvider.provide();
                    } catch (ClosedDataProviderException e) {
                        throw new RuntimeException(e);
                    }
                }
            };

            String filename = AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class, "printExecutionListFileName");
            // Spaces become non-breaking spaces before URL-encoding. URLEncoder then writes them
            // as percent-encoded UTF-8 bytes instead of '+'.
            filename = filename.replace(" ", "\u00A0");
            StreamResource resource = new StreamResource(source, URLEncoder.encode(filename, "utf-8"), AppMobile.get());
            AppMobile.get().getAppWindow().open(resource);
        } catch (IOException e) {
            // This also covers UnsupportedEncodingException from URLEncoder, which is a subclass
            // of IOException.
            throw new RuntimeException(e);
        }
    }

    public static void printTaskExecutionList(Task task) throws ReportNotFoundException {
        String reportName = AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class,
                AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class, "printTaskExecutionListReportName"));
        Report report = loadReport(reportName);
        if (report != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("entity", task);
            // Tasks use getNum for the file name, while documents use getNumber.
            String reportFileName = AppBeans.get(Messages.class).formatMessage(MobilePrintHelper.class,
                    AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class, "printTaskExecutionList"),
                    task.getNum());
            printReport(report, reportFileName, params);
        } else {
            log.error("Report not found");
            throw new ReportNotFoundException("Report not found");
        }

    }

    public static void printTask(Task task) throws ReportNotFoundException {
        String reportName = AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class,
                AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class, "printTaskReportName"));
        Report report = loadReport(reportName);
        if (report != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("entity", task);
            String reportFileName = AppBeans.get(Messages.class).formatMessage(MobilePrintHelper.class,
                    AppBeans.get(Messages.class).getMessage(MobilePrintHelper.class, "printTask"),
                    task.getNum());
            printReport(report, reportFileName, params);
        } else {
            log.error("Report not found");
            throw new ReportNotFoundException("Report not found");
        }
    }

    public static void printStart(Entity entity) throws ReportNotFoundException {
        // Task is checked before Doc. Any other type is only logged, and no exception is raised.
        if (entity instanceof Task) {
            printTaskExecutionList((Task) entity);
        } else if (entity instanceof Doc) {
            printDocExecutionList((Doc) entity);
        } else {
            log.error("Wrong type of print start!");
        }
    }
}
