package com.telsaria.mobile.web;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.reports.entity.Report;
import com.vaadin.terminal.DownloadStream;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttachmentPrintJobsTest {

    @Test
    public void attachmentsAreListedOpenOfferTheirVersionsOrSayTheFileIsMissing() throws IOException {
        TestClient client = CardJobsTest.login("admin", "admin");
        Component card = CardJobsTest.open(client, "AppFolder_doc.docs", "Letter from the city council");
        String screen = client.paint();
        assertTrue(screen.contains("Council letter.txt") && screen.contains("Letter 363B"));
        assertTrue(screen.contains("Road works plan, revised.txt") && screen.contains("Photo 47KB"));
        // Pressing the version button twice leaves the older file name hidden again, which the
        // check after opening the revised file relies on.
        client.pressStyled(card, "version");
        assertTrue(client.paint().contains("\"Road works plan.txt\""));
        client.pressStyled(card, "version");

        // The click is handed to request as a method reference rather than called directly.
        client.request(fileButton(card, "Council letter.txt")::click);
        assertTrue(opened(client).startsWith("City council of Northwind, roads department"));

        client.request(fileButton(card, "Road works plan, revised.txt")::click);
        assertFalse(client.paint().contains("\"Road works plan.txt\""));
        // Only after Versions is clicked is the older name painted again, so fileButton can find
        // its row.
        client.clickCaption("Versions");
        assertTrue(client.paint().contains("\"Road works plan.txt\""));
        client.request(fileButton(card, "Road works plan.txt")::click);
        assertTrue(opened(client).contains("both lanes are closed; the car park is closed."));

        // The card has a row for this name, since fileButton would throw otherwise, yet opening it
        // ends in the not-found message.
        client.request(fileButton(card, "Site photo.jpg")::click);
        assertTrue(client.paint().contains("The file Site photo.jpg is not found."));
    }

    @Test
    public void printingTheActionLogListsTheAssignmentsOrSaysTheReportIsMissing() throws IOException {
        TestClient client = CardJobsTest.login("admin", "admin");
        print(client, CardJobsTest.open(client, "AppFolder_task.tasks", "Order office supplies"));
        String task = opened(client);
        assertTrue(task.contains("<h1>Execution list of task 2</h1>"));
        assertTrue(task.contains("<td>Administrator</td>") && task.contains("I will order today."));

        TestClient docs = CardJobsTest.login("admin", "admin");
        print(docs, CardJobsTest.open(docs, "AppFolder_doc.docs", "Request for the annual report"));
        String doc = opened(docs);
        assertTrue(doc.contains("<h1>Execution list of document L-102</h1>"));
        assertTrue(doc.contains("Jane Smith") && doc.contains("Please endorse the request."));

        // rename returns the committed report, whose name is then the new one, so the finally
        // block looks it up by the name ending in (old) and restores the usual name.
        Report report = rename("Task execution list", "Task execution list (old)");
        try {
            TestClient missing = CardJobsTest.login("admin", "admin");
            print(missing, CardJobsTest.open(missing, "AppFolder_task.tasks", "Order office supplies"));
            // With no report of that name, printing shows the not-found message instead of opening
            // a resource.
            assertTrue(missing.paint().contains("The report is not found."));
        } finally {
            rename(report.getName(), "Task execution list");
        }
    }

    /** The file button of the attachment row that shows the file name. */
    private static Button fileButton(Component card, String fileName) {
        // Each GridLayout inside the card is taken as one attachment row; the first row holding a
        // Label whose value equals the file name wins, and that row's first Button with a style
        // name containing file is returned.
        for (Component row : TestClient.findIn(card, c -> c instanceof GridLayout)) {
            if (!TestClient.findIn(row, c -> c instanceof Label && fileName.equals(((Label) c).getValue())).isEmpty())
                return (Button) TestClient.findIn(row, c -> c instanceof Button && c.getStyleName().contains("file")).get(0);
        }
        // An AssertionError makes a missing row fail the test like a failed check.
        throw new AssertionError("No attachment " + fileName);
    }

    /** Prints from the card's action log. */
    private static void print(TestClient client, Component card) {
        // The first press opens the action log; the print button is then pressed on the view that
        // is now current in the EntityManager.
        client.pressStyled(card, "action-log");
        client.pressStyled(client.currentView("EntityManager"), "action-old-log");
    }

    /** The resource the screen opened, read as the browser asks for it. */
    private static String opened(TestClient client) throws IOException {
        Matcher m = Pattern.compile("\"open\",\\{\"src\": \"app://([^\"]+)\"").matcher(client.paint());
        assertTrue("nothing opened", m.find());
        // The captured path is resolved against the application's base URL and the served stream
        // is read as UTF-8 text.
        DownloadStream stream = client.getApp().handleURI(new URL("http://localhost:8080/app-mobile/"), m.group(1));
        return IOUtils.toString(stream.getStream(), StandardCharsets.UTF_8);
    }

    private static Report rename(String name, String newName) {
        // Loads the report with exactly this name, changes the name and returns the instance from
        // the commit's result, not the loaded one.
        LoadContext ctx = new LoadContext(Report.class);
        ctx.setQueryString("select r from report$Report r where r.name = :name").setParameter("name", name);
        Report report = AppBeans.get(DataService.class).load(ctx);
        report.setName(newName);
        return (Report) AppBeans.get(DataService.class).commit(new CommitContext(report)).iterator().next();
    }
}
