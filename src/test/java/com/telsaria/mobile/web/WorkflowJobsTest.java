/*
 * Drives the mobile workflow screens end to end through TestClient sessions and checks the results
 * in the database. A test logs a user in, opens a card from a folder and presses an action button
 * found by debug id or caption. It fills the comment or other fields inside one request and
 * confirms with ok. The card and openAssignees helpers then reload the card state and the logins
 * of unfinished assignments through DataService, so the assertions can tell where the process
 * moved. The tests rely on cards already stored under the descriptions they name.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkflowJobsTest {

    /**
     * Reloads the card by description on each call, so assertions see the state the last request
     * committed rather than a copy held by a view.
     */
    static Card card(String description) {
        LoadContext ctx = new LoadContext(Card.class);
        ctx.setQueryString("select c from wf$Card c where c.description = :d").setParameter("d", description);
        return AppBeans.get(DataService.class).load(ctx);
    }

    /**
     * Gives the logins of the users whose assignments on the card are still open (finished is
     * null), in the order loadList returns them; an empty list means no one is assigned, as after
     * a cancel.
     */
    static List<String> openAssignees(String description) {
        LoadContext ctx = new LoadContext(Assignment.class);
        ctx.setQueryString("select a from wf$Assignment a where a.card.description = :d and a.finished is null")
                .setParameter("d", description);
        List<Assignment> open = AppBeans.get(DataService.class).loadList(ctx);
        List<String> logins = new java.util.ArrayList<>();
        for (Assignment a : open)
            logins.add(a.getUser().getLogin());
        return logins;
    }

    /** Opens the task as the user and runs the action (its button has the action id as debug id). */
    static TestClient act(String login, String folder, String description, String actionId) {
        // Each act call logs in through a fresh TestClient and so runs in a new session; the
        // password is chosen from the login, one value for the two non-admin test users and
        // another for the rest.
        TestClient client = CardJobsTest.login(login, "jane".equals(login) || "bob".equals(login) ? "1" : "admin");
        CardJobsTest.open(client, folder, description);
        // Action buttons carry the action id as debug id, so click fails with an AssertionError if
        // the card offers no such action in its current state.
        client.click(actionId);
        return client;
    }

    @Test
    public void aProcessStartsAndEachOutcomeMovesTheTaskOnUntilItEnds() {
        String task = "Check the supplier invoice";
        // Starting the process opens the transition form; the executor is added with the
        // addExecutor button and then the user whose debug id is the login.
        TestClient admin = act("admin", "AppFolder_task.tasks", task, "START_PROCESS_ACTION");
        admin.click("addExecutor");
        admin.click("jane");
        // Setting the field inside request makes the value change part of a transaction, as a
        // client variable change would be.
        admin.request(() -> ((Field) admin.find("comment")).setValue("Please check it today"));
        admin.click("ok");

        // States are stored wrapped in commas, so a single state reads as its name between two
        // commas.
        assertEquals(",Assigned,", card(task).getState());
        assertEquals(java.util.Collections.singletonList("jane"), openAssignees(task));

        // Each transition runs as a new client for the current assignee, and the assertions in
        // between check each step before the next one depends on it.
        act("jane", "AppFolder_task.tasks", task, "Assigned.Accept");
        assertEquals(",InWork,", card(task).getState());
        TestClient jane = act("jane", "AppFolder_task.tasks", task, "InWork.Complete");
        jane.request(() -> ((Field) jane.find("comment")).setValue("Checked"));
        jane.click("ok");
        assertEquals(",Completed,", card(task).getState());
        // Completing hands the task back to the initiator, whose open assignment the final
        // Completed.Ok closes.
        assertEquals(java.util.Collections.singletonList("admin"), openAssignees(task));
        act("admin", "AppFolder_task.tasks", task, "Completed.Ok");
        assertEquals(",Finished,", card(task).getState());
    }

    @Test
    public void cancelAsksForACommentAndEndsTheProcess() {
        TestClient admin = act("admin", "AppFolder_task.tasks", "Order office supplies", "CANCEL_PROCESS_ACTION");
        // Pressing ok with the comment empty must keep the form open; the validation message is
        // read from the painted main window, and only the second ok goes through.
        admin.click("ok");
        assertTrue(admin.paint().contains("Please fill in the required fields."));
        admin.request(() -> ((Field) admin.find("comment")).setValue("Not needed any more"));
        admin.click("ok");

        assertEquals(",Canceled,", card("Order office supplies").getState());
        // Cancel ends the process, so no assignment is left open on the card.
        assertTrue(openAssignees("Order office supplies").isEmpty());
    }

    @Test
    public void anApproverRejectsTheDocumentWithACommentAndTheInitiatorSendsItBack() {
        String doc = "Request for the annual report";
        // Rejecting at the endorsement step sends the document to improvement, with the initiator
        // as the only open assignee.
        TestClient admin = act("admin", "AppFolder_doc.docs", doc, "Endorsement.NotOk");
        admin.request(() -> ((Field) admin.find("comment")).setValue("The figures are missing"));
        admin.click("ok");

        assertEquals(",Improvement,", card(doc).getState());
        assertEquals(java.util.Collections.singletonList("jane"), openAssignees(doc));

        // Sending the document back to endorsement reopens an assignment for the approver.
        TestClient jane = act("jane", "AppFolder_doc.docs", doc, "Improvement.ToEndorsement");
        jane.request(() -> ((Field) jane.find("comment")).setValue("Figures added"));
        jane.click("ok");
        assertEquals(",Endorsement,", card(doc).getState());
        assertEquals(java.util.Collections.singletonList("admin"), openAssignees(doc));
    }

    @Test
    public void anAssignmentFinishedMeanwhileShowsTheAlreadyFinishedMessage() {
        String contract = "Supply of office paper";
        // Two sessions of the same user: the first opens the contract before the second finishes
        // the endorsement, so the first still shows an Endorsement.Ok button for an assignment
        // that is no longer open.
        TestClient first = CardJobsTest.login("jane", "1");
        CardJobsTest.open(first, "AppFolder_doc.office", contract);
        TestClient second = act("jane", "AppFolder_doc.office", contract, "Endorsement.Ok");
        second.request(() -> ((Field) second.find("comment")).setValue("Endorsed"));
        second.click("ok");
        assertEquals(",Resolution,", card(contract).getState());

        // Clicking the stale button must not move the card again; the application reports the
        // already finished message instead, which paint exposes as notification text.
        first.click("Endorsement.Ok");
        assertTrue(first.paint().contains("This assignment is already finished."));
    }

    @Test
    public void theTransitionFormAddsAndRemovesRolesAndRefusesAMissingRole() {
        String doc = "Letter from the city council";
        TestClient admin = act("admin", "AppFolder_doc.docs", doc, "START_PROCESS_ACTION");
        // The first ok comes with no approver chosen, so the form refuses it and names the missing
        // role.
        admin.click("ok");
        assertTrue(admin.paint().contains("Please choose a user for the role Approver."));

        // Each participant is added by opening the add participant list, choosing the role by
        // debug id and then the user by login.
        admin.clickCaption("Add participant");
        admin.click("Approver");
        admin.click("jane");
        admin.clickCaption("Add participant");
        admin.click("Approver");
        admin.click("bob");
        // The row of the second user is the parent of the component captioned with that user's
        // full name; the other button in that row removes the participant, leaving one approver.
        Component bobRow = admin.findAll(c -> "Bob Brown".equals(c.getCaption())).get(0).getParent();
        admin.request(((com.vaadin.ui.Button) TestClient.findIn(bobRow, c -> c instanceof com.vaadin.ui.Button
                && !"Bob Brown".equals(c.getCaption())).get(0))::click);
        admin.click("ok");

        // Only the remaining approver gets an open assignment once the process starts.
        assertEquals(",Endorsement,", card(doc).getState());
        assertEquals(java.util.Collections.singletonList("jane"), openAssignees(doc));
    }

    @Test
    public void anExecutorReassignsTheTaskWithAComment() {
        TestClient jane = act("jane", "AppFolder_task.tasks", "Prepare the annual report", "Assigned.Reassign");
        // Reassigning needs a target user first; ok without a comment is refused, and the
        // assignment moves only after the comment is filled in.
        jane.clickCaption("Reassign to");
        jane.click("bob");
        jane.click("ok");
        assertTrue(jane.paint().contains("Please fill in"));
        jane.request(() -> ((Field) jane.find("comment")).setValue("Bob knows the figures"));
        jane.click("ok");

        assertEquals(java.util.Collections.singletonList("bob"), openAssignees("Prepare the annual report"));
    }

    @Test
    public void anObserverStopsObservingTheTask() {
        // The caption of the action button is checked, and then the Yes of the confirmation it
        // opens removes the observer role.
        TestClient bob = act("bob", "AppFolder_task.tasks", "Prepare the annual report", "taskman.stopObserving");
        assertEquals("Stop observing", bob.find("taskman.stopObserving").getCaption());
        bob.clickCaption("Yes");

        LoadContext ctx = new LoadContext(com.telsaria.workflow.core.entity.CardRole.class);
        ctx.setQueryString("select r from wf$CardRole r where r.code = '90-Observer' and r.card.description = :d")
                .setParameter("d", "Prepare the annual report");
        // An empty result shows the card no longer holds an observer role.
        assertTrue(AppBeans.get(DataService.class).loadList(ctx).isEmpty());
    }

    @Test
    public void anOptionDialogOfThreeActionsIsShownWithItsFirstTwo() {
        TestClient client = CardJobsTest.login("admin", "admin");
        // A one-element array lets the anonymous action set a flag that the test method then
        // reads.
        boolean[] done = new boolean[1];
        // The dialog gets three actions, the last two of the same type; only its message and the
        // Yes button are checked here.
        client.request(() -> client.getApp().getWindowManager().showOptionDialog("Save", "Save the changes?",
                com.telsaria.cuba.gui.components.IFrame.MessageType.CONFIRMATION, new com.telsaria.cuba.gui.components.Action[]{
                        new com.telsaria.cuba.gui.components.DialogAction(com.telsaria.cuba.gui.components.DialogAction.Type.YES) {
                            @Override
                            public void actionPerform(com.telsaria.cuba.gui.components.Component component) {
                                // Records that the Yes handler ran, proving the caption click
                                // reached this action.
                                done[0] = true;
                            }
                        },
                        new com.telsaria.cuba.gui.components.DialogAction(com.telsaria.cuba.gui.components.DialogAction.Type.NO),
                        new com.telsaria.cuba.gui.components.DialogAction(com.telsaria.cuba.gui.components.DialogAction.Type.NO)}));
        assertTrue(client.paint().contains("Save the changes?"));
        client.clickCaption("Yes");
        assertTrue(done[0]);
    }

    @Test
    public void aSubTaskIsCreatedFromTheResolutionWhichThenFinishesTheDocument() {
        String doc = "Request for the annual report";
        // The document is endorsed first, so that the resolution step is open when the sub task is
        // created.
        TestClient endorse = act("admin", "AppFolder_doc.docs", doc, "Endorsement.Ok");
        endorse.request(() -> ((Field) endorse.find("comment")).setValue("Endorsed"));
        endorse.click("ok");

        TestClient admin = act("admin", "AppFolder_doc.docs", doc, "Resolution.Ok");
        // The resolution text field has no debug id, so it is found among the fields by caption.
        admin.request(() -> ((Field) admin.findAll(c -> c instanceof Field && "Resolution".equals(c.getCaption())).get(0))
                .setValue("Draft the report"));
        admin.clickCaption("Create a task");
        admin.clickCaption("Create a task for the resolution");
        // Creating a task from the resolution fills the task name with the resolution text.
        assertEquals("Draft the report", ((Field) admin.find("taskName")).getValue());
        // The task editor is the current view of the EntityManager navigation manager, and its
        // visible save-styled button stores the task together with the resolution.
        admin.pressStyled(admin.currentView("EntityManager"), "save");
        assertEquals("Draft the report", ((com.telsaria.thesis.core.entity.Doc) card(doc)).getResolution());

        LoadContext ctx = new LoadContext(com.telsaria.thesis.core.entity.Task.class);
        ctx.setQueryString("select t from tm$Task t where t.parentCard.description = :d").setParameter("d", doc);
        // Exactly one sub task must name the document as parent, and exactly one SubTask
        // assignment must sit on the document.
        assertEquals(1, AppBeans.get(DataService.class).loadList(ctx).size());
        LoadContext assignments = new LoadContext(Assignment.class);
        assignments.setQueryString("select a from wf$Assignment a where a.card.description = :d and a.name = 'SubTask'")
                .setParameter("d", doc);
        assertEquals(1, AppBeans.get(DataService.class).loadList(assignments).size());

        // Resolution.Ok runs again in a new session to finish the document, this time with a due
        // date.
        TestClient resolution = act("admin", "AppFolder_doc.docs", doc, "Resolution.Ok");
        Field text = (Field) resolution.findAll(c -> c instanceof Field && "Resolution".equals(c.getCaption())).get(0);
        Field due = (Field) resolution.findAll(c -> c instanceof Field && "Due date".equals(c.getCaption())).get(0);
        // A calendar day at midnight, so the value read back can be compared with equals against
        // the stored plan date.
        java.util.Date friday = new java.util.GregorianCalendar(2026, java.util.Calendar.DECEMBER, 18).getTime();
        resolution.request(() -> {
            text.setValue("Send the report by Friday");
            due.setValue(friday);
        });
        resolution.click("ok");
        com.telsaria.thesis.core.entity.Doc finished = (com.telsaria.thesis.core.entity.Doc) card(doc);
        assertEquals("Send the report by Friday", finished.getResolution());
        assertEquals(friday, finished.getFinishDatePlan());
        // Finishing the resolution ends the process.
        assertEquals(",Finished,", finished.getState());
    }

    @Test
    public void aFormWithHiddenRolesTakesTheRequiredRoleTheCardHoldsInsteadOfANewOne() {
        String task = "Renew the parking permits";
        TestClient admin = CardJobsTest.login("admin", "admin");
        // Opens the transition form directly with its role list hidden and one required role,
        // passed in as window parameters.
        admin.request(() -> {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("card", card(task));
            params.put("cardRolesVisible", "false");
            params.put("requiredRoles", "20-Executor");
            com.telsaria.mobile.web.ui.workflow.base.Navigation.getInstance().openWindow("transition.form", params);
        });
        // ok must succeed without a user being chosen, because the form takes the executor role
        // the card already holds.
        admin.click("ok");

        assertTrue(!admin.paint().contains("Please choose a user"));
        LoadContext ctx = new LoadContext(com.telsaria.workflow.core.entity.CardRole.class);
        ctx.setQueryString("select r from wf$CardRole r where r.code = '20-Executor' and r.card.description = :d")
                .setParameter("d", task);
        // Exactly one executor role is on the card, so no duplicate was added.
        assertEquals(1, AppBeans.get(DataService.class).loadList(ctx).size());
    }

    @Test
    public void theRoleScreensSendTheCancelKeyBuildAnExecutorlessProcessAndPageBack() {
        // The locale is switched before login so that the views use Russian captions, which the
        // back button lookup below matches.
        TestClient client = TestClient.open(1024);
        client.click("locale");
        client.clickCaption("Russian");
        client.login("admin", "admin");
        List<Object> sent = new java.util.ArrayList<>();
        client.request(() -> {
            com.telsaria.mobile.web.transaction.TransactionParameters params = new com.telsaria.mobile.web.transaction.TransactionParameters();
            params.put("currentTask", AppBeans.get(com.telsaria.cuba.core.global.Metadata.class).create(com.telsaria.thesis.core.entity.Task.class));
            params.put("procRoleCollection", java.util.Collections.emptyList());
            // The role collection view is built by hand with an empty role list; its left button
            // sends the cancel, and the observer records the id of what it sends.
            com.telsaria.mobile.web.ui.taskprocess.UserCollectionView roles = new com.telsaria.mobile.web.ui.taskprocess.UserCollectionView();
            roles.setParams(params);
            roles.initView(params);
            roles.registerObserver(p -> sent.add(p.getId()));
            ((com.vaadin.ui.Button) roles.getLeftComponent()).click();

            params.put("currentCard", params.get("currentTask"));
            params.put("enable", true);
            params.put("hasNext", false);
            params.put("CollectionUser", java.util.Collections.emptyList());
            // Starting on page 2, the back button must report page 1 to the observer.
            params.put("CURRENT_PAGE", 2);
            com.telsaria.mobile.web.ui.taskprocess.UsersFromRoleView users = new com.telsaria.mobile.web.ui.taskprocess.UsersFromRoleView();
            users.setParams(params);
            users.initView(params);
            users.registerObserver(p -> sent.add(p.get("CURRENT_PAGE")));
            ((com.vaadin.ui.Button) TestClient.findIn(users, c -> "Назад".equals(c.getCaption())
                    && c != users.getRightComponent()).get(0)).click();
        });
        // Order matters: the cancel id from the first view comes first, then the page number from
        // the second.
        assertEquals(java.util.Arrays.asList("Cancel", 1), sent);
    }
}
