/*
 * Tests the task screens of the mobile client: creating tasks from scratch or from a template,
 * editing fields and picking a parent card, deleting with a confirmation, discarding changes on a
 * phone, and hiding or showing fields from access data. The results are checked by loading tasks
 * from the database by name. Sign-in, opening a card and workflow checks use helpers of
 * CardJobsTest and WorkflowJobsTest.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.mobile.web.ui.task.TaskView;
import com.telsaria.thesis.core.entity.Task;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TaskJobsTest {

    /**
     * Returns the first task with the given name, or null. If several tasks share the name, which
     * one is returned depends on the query's order.
     */
    private static Task storedTask(String taskName) {
        LoadContext ctx = new LoadContext(Task.class);
        ctx.setQueryString("select t from tm$Task t where t.taskName = :name").setParameter("name", taskName);
        List<Task> tasks = AppBeans.get(DataService.class).loadList(ctx);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    @Test
    public void aTaskCreatorCreatesAndSavesATaskWithANewNumber() {
        TestClient client = CardJobsTest.login("admin", "admin");
        client.click("action");
        client.clickCaption("New task");
        Component editor = client.currentView("EntityManager");
        assertTrue(editor instanceof TaskView);

        client.pressStyled(editor, "save");
        // Saving without a name shows the message instead of storing the task.
        assertTrue(client.paint().contains("Please fill in the name of the task."));

        client.request(() -> ((Field) client.find("taskName")).setValue("Book the meeting room"));
        client.pressStyled(editor, "save");

        Task task = storedTask("Book the meeting room");
        assertNotNull(task);
        // The new number is read as an int and must be above 4, so it does not reuse a stored
        // task's number.
        assertTrue(Integer.parseInt(task.getNum()) > 4);
        // With no priority chosen, Normal is used, and the description is taken from the name.
        assertEquals("Normal", task.getPriority().getName());
        assertEquals("Book the meeting room", task.getDescription());
    }

    @Test
    public void aUserWithoutTheCreatorRoleGetsTheNoActionsMessage() {
        TestClient client = CardJobsTest.login("bob", "1");
        client.click("action");
        assertTrue(client.paint().contains("You can't create tasks."));
    }

    @Test
    public void aTaskIsCreatedFromATemplateAndWithoutTemplatesTheEmptyMessageShows() {
        TestClient client = CardJobsTest.login("admin", "admin");
        client.click("action");
        client.clickCaption("New task from a template");
        client.clickCaption("Monthly report");

        // A request that does nothing, giving one round trip before the template's name is read.
        client.request(() -> client.getApp());
        assertEquals("Prepare the monthly report", ((Field) client.find("taskName")).getValue());
        client.pressStyled(client.currentView("EntityManager"), "save");
        client.click("START_PROCESS_ACTION");
        assertTrue(client.paint().contains("Administrator"));
        client.click("ok");
        // Starting the process and confirming moves the task to Assigned, with jane as its only
        // open assignee.
        assertEquals(",Assigned,", WorkflowJobsTest.card("Prepare the monthly report").getState());
        assertEquals(java.util.Collections.singletonList("jane"), WorkflowJobsTest.openAssignees("Prepare the monthly report"));

        // Removes every task template through CardService, so a new session shows the empty
        // message.
        LoadContext ctx = new LoadContext(com.telsaria.thesis.core.entity.TaskPattern.class);
        ctx.setQueryString("select p from tm$TaskPattern p");
        for (Object pattern : AppBeans.get(DataService.class).loadList(ctx))
            AppBeans.get(com.telsaria.thesis.core.app.CardService.class).removeCard((com.telsaria.workflow.core.entity.Card) pattern);
        TestClient empty = CardJobsTest.login("admin", "admin");
        empty.click("action");
        empty.clickCaption("New task from a template");
        assertTrue(empty.paint().contains("There are no task templates."));
    }

    @Test
    public void fieldsAreEditedAndThePickersListSearchAndChoose() {
        TestClient client = CardJobsTest.login("admin", "admin");
        Component editor = CardJobsTest.open(client, "AppFolder_task.tasks", "Check the supplier invoice");
        client.request(() -> ((Field) client.find("taskName")).setValue("Check the invoice of December"));

        client.clickCaption("High");
        client.clickCaption("Low");
        client.clickCaption("Approval");
        client.clickCaption("Assignment");
        // The picker button is found as the first Button next to the "Parent card" label, under
        // the same parent.
        Component parentLabel = TestClient.findIn(editor, c -> c instanceof com.vaadin.ui.Label
                && ((com.vaadin.ui.Label) c).getValue().toString().contains("Parent card")).get(0);
        client.request(((com.vaadin.ui.Button) TestClient.findIn(parentLabel.getParent(), c -> c instanceof com.vaadin.ui.Button).get(0))::click);
        client.clickCaption("Tasks");
        Component picker = client.currentView("EntityManager");
        com.vaadin.ui.TextField searchField = (com.vaadin.ui.TextField) TestClient.findIn(picker,
                c -> c instanceof com.vaadin.ui.TextField && c.getStyleName().contains("search")).get(0);
        // The search for "supplies" must leave exactly one result link in the picker, and clicking
        // it picks that card.
        client.request(() -> searchField.setValue("supplies"));
        client.pressStyled(picker, "search");
        List<Component> found = TestClient.findIn(picker, c -> c instanceof com.vaadin.ui.Button && c.getStyleName().contains("customlink"));
        assertEquals(1, found.size());
        client.request(((com.vaadin.ui.Button) found.get(0))::click);

        client.pressStyled(editor, "save");
        Task task = storedTask("Check the invoice of December");
        assertEquals("Low", task.getPriority().getName());
        assertEquals("Assignment", task.getTaskType().getName());
        assertEquals("Order office supplies", task.getParentCard().getDescription());
        assertEquals("Check the invoice of December", task.getDescription());
    }

    @Test
    public void deleteAsksNamingTheChildCardsThenRemovesTheTask() {
        // Starts the context so AppBeans can be used before any client exists.
        TestClient.startContext();
        DataService dataService = AppBeans.get(DataService.class);
        Task child = storedTask("Check the supplier invoice");
        // Makes the invoice task a child of the annual report task, so the delete confirmation
        // must name it.
        child.setParentCard(storedTask("Prepare the annual report"));
        dataService.commit(new com.telsaria.cuba.core.global.CommitContext(child));

        TestClient client = CardJobsTest.login("admin", "admin");
        Component editor = CardJobsTest.open(client, "AppFolder_task.tasks", "Prepare the annual report");
        client.pressStyled(editor, "delete");
        assertTrue(client.paint().contains("These cards depend on it: Check the supplier invoice"));
        client.clickCaption("Yes");

        assertEquals(null, storedTask("Prepare the annual report"));
        // Deleting the parent leaves the child stored, with no parent card.
        assertEquals(null, storedTask("Check the supplier invoice").getParentCard());
    }

    @Test
    public void onAPhoneBackFromAChangedTaskAsksBeforeDiscarding() {
        // At 400 pixels wide the phone layout is used, and the editor replaces the list in the
        // "HierarchyManager" slot.
        TestClient client = TestClient.open(400);
        client.login("admin", "admin");
        client.click("AppFolder_task.tasks");
        Component list = client.currentView("HierarchyManager");
        Object task = TestClient.listedItems(list).stream()
                .filter(t -> "Check the supplier invoice".equals(((Task) t).getDescription())).findFirst().get();
        client.tap(list, task);
        Component editor = client.currentView("HierarchyManager");
        client.request(() -> ((Field) client.find("taskName")).setValue("Check the invoice again"));

        client.pressStyled(editor, "navigate-back");
        assertTrue(client.paint().contains("The card has unsaved changes. Discard them?"));
        client.clickCaption("Yes");

        // Checks identity: the same list instance comes back, not a new one.
        assertTrue(client.currentView("HierarchyManager") == list);
        // Discarding leaves the stored name unchanged.
        assertEquals("Check the supplier invoice", storedTask("Check the supplier invoice").getTaskName());
    }

    @Test
    public void aHiddenFieldIsOnlyHiddenAndAVisibleOneTakesItsRequiredAndSignedSettings() {
        TestClient.startContext();
        // An anonymous subclass, built with a null argument, whose initializer fills
        // fieldInfoByName with one visible entry and one hidden entry. Apart from visibility, the
        // two entries have the same settings.
        com.telsaria.mobile.web.ui.task.MobileTaskAccessData<Task> accessData =
                new com.telsaria.mobile.web.ui.task.MobileTaskAccessData<Task>(null) {{
                    fieldInfoByName.put("shown", new com.telsaria.thesis.core.entity.FieldInfo("shown", true, true, true));
                    fieldInfoByName.put("hidden", new com.telsaria.thesis.core.entity.FieldInfo("hidden", false, true, true));
                }};
        com.vaadin.ui.TextField shown = new com.vaadin.ui.TextField();
        com.vaadin.ui.TextField hidden = new com.vaadin.ui.TextField();
        accessData.accessToField(shown, "shown");
        accessData.accessToField(hidden, "hidden");
        assertTrue(shown.isVisible() && shown.isRequired() && !shown.isEnabled());
        // The hidden field gets neither the required nor the signed setting, while the visible one
        // is required and disabled.
        assertTrue(!hidden.isVisible() && !hidden.isRequired());
    }
}
