/*
 * Stand-in (stubs/) for the platform's ReportService: fills the report's HTML template with the card
 * passed as "entity"; the part between <!-- assignments --> and <!-- /assignments --> is repeated for
 * each assignment of the card and of its sub-process cards, oldest first. A field ${entity.num} or
 * ${assignment.displayUser} is a property path from "entity" or "assignment", its value HTML-escaped.
 */
package com.telsaria.reports.app.service;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.reports.entity.Report;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.yarg.reporting.ReportOutputDocument;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportServiceBean implements ReportService {

    private static final String BAND_START = "<!-- assignments -->";
    private static final String BAND_END = "<!-- /assignments -->";
    private static final Pattern FIELD = Pattern.compile("\\$\\{([\\w.]+)}");
    private static final String DATE_FORMAT = "dd.MM.yyyy HH:mm";

    private static final String SELECT_ASSIGNMENTS = "select a from wf$Assignment a where a.card.id in (select c.id from wf$Card c"
            + " where c.id = :card or c.procFamily.card.id is not null and c.procFamily.card.id = :card)"
            + " and a.user is not null order by a.createTs";

    private final DataService dataService;

    public ReportServiceBean(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    public ReportOutputDocument createReport(Report report, Map<String, Object> params) {
        String template = report.getTemplate();
        if (template == null)
            throw new IllegalStateException("The report " + report.getName() + " has no template");
        Map<String, Object> values = new HashMap<>(params);
        StringBuilder document = new StringBuilder();
        int start = template.indexOf(BAND_START);
        int end = template.indexOf(BAND_END);
        if (start < 0 || end < start) {
            document.append(fill(template, values));
        } else {
            document.append(fill(template.substring(0, start), values));
            String band = template.substring(start + BAND_START.length(), end);
            for (Assignment assignment : assignments((Card) params.get("entity"))) {
                values.put("assignment", assignment);
                document.append(fill(band, values));
            }
            document.append(fill(template.substring(end + BAND_END.length()), values));
        }
        return new ReportOutputDocument(report.getName(), document.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A report of the stand-in has one template, its default one. */
    @Override
    public ReportOutputDocument createReport(Report report, String templateCode, Map<String, Object> params) {
        if (StringUtils.isNotEmpty(templateCode))
            throw new IllegalArgumentException("The report " + report.getName() + " has no template " + templateCode);
        return createReport(report, params);
    }

    private List<Assignment> assignments(Card card) {
        LoadContext ctx = new LoadContext(Assignment.class);
        ctx.setQueryString(SELECT_ASSIGNMENTS).setParameter("card", card);
        return dataService.loadList(ctx);
    }

    private static String fill(String text, Map<String, Object> values) {
        Matcher m = FIELD.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(StringEscapeUtils.escapeHtml(format(value(m.group(1), values)))));
        m.appendTail(sb);
        return sb.toString();
    }

    private static Object value(String path, Map<String, Object> values) {
        String[] names = path.split("\\.");
        if (!values.containsKey(names[0]))
            throw new IllegalArgumentException("Unknown report field " + path);
        Object value = values.get(names[0]);
        for (int i = 1; i < names.length && value != null; i++)
            value = ((Entity<?>) value).getValue(names[i]);
        return value;
    }

    private static String format(Object value) {
        if (value == null)
            return "";
        if (value instanceof Date)
            return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
        return value.toString();
    }
}
