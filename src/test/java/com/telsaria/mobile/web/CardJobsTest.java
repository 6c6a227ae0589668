/*
 * Tests the card screens of the mobile client: opening cards from folder lists, refused access,
 * stepping to the next card, the role, action-log and meeting sub-screens, and which main-screen
 * parts appear for each screen size and system property. Most tests log in a fresh 1024-wide
 * client as admin. Tests that change a database row or a system property restore it in a finally
 * block. The static helpers open and login are also used by the attachment and print tests of this
 * package.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.mobile.web.ui.actionlog.ActionLogView;
import com.telsaria.mobile.web.ui.contract.ContractView;
import com.telsaria.mobile.web.ui.document.DocView;
import com.telsaria.mobile.web.ui.meetingdoc.MeetingDocView;
import com.telsaria.mobile.web.ui.role.RoleView;
import com.telsaria.mobile.web.ui.task.TaskView;
import com.telsaria.thesis.core.entity.Contract;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardInfo;
import com.vaadin.ui.Component;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CardJobsTest {

    /** Opens the folder's list and taps the card with the description. */
    static Component open(TestClient client, String folder, String description) {
        // The folder is clicked by its id, and the list it shows is the current view of the
        // HierarchyManager.
        client.click(folder);
        Component list = client.currentView("HierarchyManager");
        // Only Card items count; the first one whose description equals the text is tapped, and
        // the EntityManager's current view is returned as the opened card.
        for (Object item : TestClient.listedItems(list)) {
            if (item instanceof Card && description.equals(((Card) item).getDescription())) {
                client.tap(list, item);
                return client.currentView("EntityManager");
            }
        }
        throw new AssertionError("No card " + description + " in " + folder);
    }

    static TestClient login(String login, String password) {
        TestClient client = TestClient.open(1024);
        client.login(login, password);
        return client;
    }

    @Test
    public void tappingACardInItsListOpensIt() {
        assertTrue(open(login("admin", "admin"), "AppFolder_task.tasks", "Prepare the annual report") instanceof TaskView);
        assertTrue(open(login("admin", "admin"), "AppFolder_doc.docs", "Letter from the city council") instanceof DocView);
        assertTrue(open(login("admin", "admin"), "AppFolder_doc.office", "Supply of office paper") instanceof ContractView);
        assertTrue(open(login("admin", "admin"), "AppFolder_doc.meetings", "Board meeting in December") instanceof MeetingDocView);

        // Set up before the data service is taken from AppBeans in this test.
        TestClient.startContext();
        DataService dataService = AppBeans.get(DataService.class);
        LoadContext ctx = new LoadContext(Contract.class);
        // Clears the registration number of contract CR-7 and commits it, so the next check opens
        // a contract card whose number is null.
        ctx.setQueryString("select c from df$Contract c where c.regNo = 'CR-7'");
        Contract contract = dataService.load(ctx);
        contract.setRegNo(null);
        // The committed instance is kept so the finally block restores CR-7 from it rather than
        // from the loaded one.
        contract = (Contract) dataService.commit(new CommitContext(contract)).iterator().next();
        try {
            assertTrue(open(login("admin", "admin"), "AppFolder_doc.office", "Supply of office paper") instanceof ContractView);
        } finally {
            contract.setRegNo("CR-7");
            dataService.commit(new CommitContext(contract));
        }
    }

    @Test
    public void aCardTheUserMayNotReadShowsTheAccessMessage() {
        // Lists the card info folder as bob and taps the first item whose description starts with
        // The contract C-7; the cast expects every listed item to be a CardInfo.
        TestClient client = login("bob", "1");
        client.click("cardInfoFolder");
        Component list = client.currentView("HierarchyManager");
        Object info = TestClient.listedItems(list).stream()
                .filter(i -> ((CardInfo) i).getDescription().startsWith("The contract C-7")).findFirst().get();
        client.tap(list, info);

        assertTrue(client.paint().contains("You have no access to this card."));
        // Besides the message, the current EntityManager view must not have become the contract
        // screen.
        assertFalse(client.currentView("EntityManager") instanceof ContractView);
    }

    @Test
    public void downStepsToTheNextCardOfTheList() {
        TestClient client = login("admin", "admin");
        Component card = open(client, "AppFolder_task.tasks", "Check the supplier invoice");
        // The down-arrow button must bring up a different TaskView object, whose number label,
        // found by its debug id, contains 2.
        client.pressStyled(card, "icon-arrow-down");

        Component next = client.currentView("EntityManager");
        assertTrue(next instanceof TaskView && next != card);
        assertTrue(((com.vaadin.ui.Label) TestClient.findIn(next, c -> "numberDebugId".equals(c.getDebugId())).get(0))
                .getValue().toString().contains("2"));
    }

    @Test
    public void aCardShowsItsNumberDateStateActorsAndFields() {
        TestClient client = login("admin", "admin");
        open(client, "AppFolder_task.tasks", "Prepare the annual report");

        String screen = client.paint();
        // The painted card must show its number and date line, its state, an actor's name and a
        // field's text.
        assertTrue(screen.contains("No. 1 from 02.11.26"));
        assertTrue(screen.contains("Assigned"));
        assertTrue(screen.contains("Jane Smith"));
        assertTrue(screen.contains("Collect the figures of all departments"));
    }

    @Test
    public void participantsAreGroupedByProcessRole() {
        TestClient client = login("admin", "admin");
        Component card = open(client, "AppFolder_task.tasks", "Prepare the annual report");
        // The users-role button must put a RoleView into the EntityManager.
        client.pressStyled(card, "users-role");

        Component roles = client.currentView("EntityManager");
        assertTrue(roles instanceof RoleView);
        String screen = client.paint();
        // Each text is passed as the assertion message, so a failure names the missing one.
        for (String text : new String[]{"Initiator", "Executor", "Controller", "Observer", "Administrator", "Jane Smith",
                "Bob Brown", "user is not set"})
            assertTrue(text, screen.contains(text));

        // A second client repeats the role check on a document card with its own set of role
        // names.
        TestClient docClient = login("admin", "admin");
        docClient.pressStyled(open(docClient, "AppFolder_doc.docs", "Request for the annual report"), "users-role");
        String docRoles = docClient.paint();
        for (String text : new String[]{"Endorsement", "Initiator", "Approver", "Jane Smith", "Administrator"})
            assertTrue(text, docRoles.contains(text));
    }

    @Test
    public void actionLogListsTheAssignmentsWithOutcomeAndComment() {
        TestClient client = login("admin", "admin");
        Component card = open(client, "AppFolder_task.tasks", "Order office supplies");
        // The action-log button must open an ActionLogView that shows an assignment's comment and
        // outcome.
        client.pressStyled(card, "action-log");

        assertTrue(client.currentView("EntityManager") instanceof ActionLogView);
        String screen = client.paint();
        assertTrue(screen.contains("I will order today."));
        assertTrue(screen.contains("Accept"));
    }

    @Test
    public void meetingDocumentsOpenTheirQuestionsMembersDetailsAndDecisions() {
        TestClient agenda = login("admin", "admin");
        Component card = open(agenda, "AppFolder_doc.meetings", "Board meeting in December");
        // Questions and members are opened from the same agenda card; detail info and the decision
        // are then opened on another meeting's card in a new client.
        agenda.pressStyled(card, "questions");
        assertTrue(agenda.paint().contains("Budget of the sales department"));
        agenda.pressStyled(card, "members");
        String members = agenda.paint();
        assertTrue(members.contains("Jane Smith") && members.contains("Tom Baker, auditor"));

        TestClient protocol = login("admin", "admin");
        card = open(protocol, "AppFolder_doc.meetings", "Board meeting in November");
        protocol.pressStyled(card, "detailInfo");
        assertTrue(protocol.paint().contains("Room 4"));
        protocol.pressStyled(card, "solution-navbutton");
        assertTrue(protocol.paint().contains("Rent the offices in the harbour building."));
    }

    /**
     * Collects the simple class names of the main window content's direct children; remove drops
     * only the first Refresher entry, so the checks compare layout parts.
     */
    private static java.util.List<String> mainScreenParts(TestClient client) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        java.util.Iterator<Component> it = client.getApp().getMainWindow().getContent()
                .getComponentIterator();
        while (it.hasNext())
            parts.add(it.next().getClass().getSimpleName());
        parts.remove("Refresher");
        return parts;
    }

    @Test
    public void tabletShowsFoldersBesideTheCardInLandscapeAndBehindAButtonInPortrait() {
        TestClient landscape = login("admin", "admin");
        // The 1024-wide client must show both the folder list manager and the card manager.
        assertTrue(mainScreenParts(landscape).containsAll(java.util.Arrays.asList("HierarchyManager", "EntityManager")));

        // A 768 by 1024 client must show only the EntityManager; pressing folders-show must open
        // exactly one Popover, after which the tasks folder can be found.
        TestClient portrait = TestClient.open(768, 1024);
        portrait.login("admin", "admin");
        assertEquals(java.util.Collections.singletonList("EntityManager"), mainScreenParts(portrait));
        portrait.pressStyled(portrait.currentView("EntityManager"), "folders-show");
        assertTrue(portrait.findAll(c -> c instanceof com.vaadin.addon.touchkit.ui.Popover).size() == 1);
        portrait.find("AppFolder_task.tasks");
    }

    @Test
    public void phonesAndTheSmartphoneSettingUseThePhoneScreens() {
        // At width 400 only the HierarchyManager is shown, and tapping the first task opens
        // TaskSmartView in that same manager.
        TestClient phone = TestClient.open(400);
        phone.login("admin", "admin");
        assertEquals(java.util.Collections.singletonList("HierarchyManager"), mainScreenParts(phone));
        phone.click("AppFolder_task.tasks");
        Component list = phone.currentView("HierarchyManager");
        phone.tap(list, TestClient.listedItems(list).get(0));
        assertTrue(phone.currentView("HierarchyManager") instanceof com.telsaria.mobile.web.ui.task.TaskSmartView);

        // With the smartphoneMode property set, even a 1024-wide client gets the single-manager
        // layout; clearing it in finally keeps later tests on the tablet layout.
        System.setProperty("mobile.app.smartphoneMode", "true");
        try {
            TestClient tablet = login("admin", "admin");
            assertEquals(java.util.Collections.singletonList("HierarchyManager"), mainScreenParts(tablet));
        } finally {
            System.clearProperty("mobile.app.smartphoneMode");
        }
    }

    private static int occurrences(String screen, String text) {
        // Counts literal matches: Pattern.quote keeps dots in the text from acting as regex
        // wildcards, and limit -1 keeps trailing empty pieces, so splitting abab by b gives three
        // pieces, two matches.
        return screen.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** Opens the card on a phone, where the list and the card share the one navigation manager. */
    private static String openOnPhone(String folder, String description) {
        // Each call opens a fresh 400-wide client; the cast expects every item of the folder list
        // to be a Card.
        TestClient phone = TestClient.open(400);
        phone.login("admin", "admin");
        phone.click(folder);
        Component list = phone.currentView("HierarchyManager");
        phone.tap(list, TestClient.listedItems(list).stream()
                .filter(i -> description.equals(((Card) i).getDescription())).findFirst().get());
        return phone.paint();
    }

    @Test
    public void documentFieldsShowOnceOnBothLayouts() {
        // Each text must appear exactly once on the phone screen; the text is the assertion
        // message.
        String letter = openOnPhone("AppFolder_doc.docs", "Letter from the city council");
        for (String text : new String[]{"Northwind Ltd", "Head office", "The council informs about road works in January."})
            assertEquals(text, 1, occurrences(letter, text));

        // The same meeting text must occur once both on the phone and on a 1024-wide tablet.
        assertEquals(1, occurrences(openOnPhone("AppFolder_doc.meetings", "Board meeting in December"), "Please bring the figures."));
        TestClient tablet = login("admin", "admin");
        open(tablet, "AppFolder_doc.meetings", "Board meeting in December");
        assertEquals(1, occurrences(tablet.paint(), "Please bring the figures."));
    }

    @Test
    public void inTestModeTheRotateButtonSwitchesTheOrientation() {
        // With testMode set, the rotate button on the main window must remove the HierarchyManager
        // from the main screen parts; the property is cleared in finally.
        System.setProperty("mobile.app.testMode", "true");
        try {
            TestClient client = login("admin", "admin");
            assertTrue(mainScreenParts(client).contains("HierarchyManager"));
            client.pressStyled(client.getApp().getMainWindow(), "rotate");
            assertFalse(mainScreenParts(client).contains("HierarchyManager"));
        } finally {
            System.clearProperty("mobile.app.testMode");
        }
    }
}
