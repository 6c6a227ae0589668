/*
 * Tests the folder tree and card lists of the mobile client against the stored demo data. It
 * covers the count each folder shows, the cards each folder's filter lists, paging with "Load
 * more", refresh, back navigation, full-text search and the notifications folder. A list is read
 * by collecting the item ids of every Vaadin Table on the screen. Tests that add tasks, set the
 * "mobile.web.defaultFetchSize" system property or use up notifications put the data and the
 * property back in finally blocks.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.thesis.core.entity.Task;
import com.vaadin.event.LayoutEvents;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.NativeButton;
import com.vaadin.ui.TextField;
import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FolderListJobsTest {

    private TestClient admin() {
        TestClient client = TestClient.open(1024);
        client.login("admin", "admin");
        return client;
    }

    /** The descriptions of the cards the lists on the screen hold. */
    private static Set<String> listedCards(TestClient client) {
        // Every item is cast to Card, so this fits only screens whose tables hold cards. The
        // TreeSet sorts the descriptions and merges duplicates, so two cards with the same
        // description count once.
        Set<String> descriptions = new TreeSet<>();
        for (Component table : client.findAll(c -> c instanceof com.vaadin.ui.Table)) {
            for (Object item : ((com.vaadin.ui.Table) table).getItemIds())
                descriptions.add(((com.telsaria.workflow.core.entity.Card) item).getDescription());
        }
        return descriptions;
    }

    /** The numbers of the tasks the lists on the screen hold. */
    private static Set<String> listedTasks(TestClient client) {
        // Items that are not tasks are skipped. Numbers are kept as strings, so they sort as text:
        // "10" would come before "2".
        Set<String> numbers = new TreeSet<>();
        for (Component table : client.findAll(c -> c instanceof com.vaadin.ui.Table)) {
            for (Object item : ((com.vaadin.ui.Table) table).getItemIds()) {
                if (item instanceof Task)
                    numbers.add(((Task) item).getNum());
            }
        }
        return numbers;
    }

    @Test
    public void folderTreeShowsTheFoldersWithTheCountsOfTheirFilters() {
        TestClient client = admin();

        // count reads the folder component's description, which holds the number of cards its
        // filter finds, as text.
        assertEquals("3", count(client, "AppFolder_task.tasks"));
        assertEquals("2", count(client, "AppFolder_doc.docs"));
        assertEquals("1", count(client, "AppFolder_doc.office"));
        assertEquals("2", count(client, "cardInfoFolder"));
        client.find("Urgent tasks");
        // The painted caption has two spaces between the name and the count in brackets.
        assertTrue(client.paint().contains("Tasks  (3)"));
    }

    @Test
    public void eachFolderListsTheCardsItsFilterFinds() {
        TestClient client = admin();

        client.click("AppFolder_task.tasks");
        assertEquals(new TreeSet<>(java.util.Arrays.asList("1", "2", "4")), listedTasks(client));
        // A fresh client for each folder, so each list starts from the folder tree of a new
        // sign-in.
        TestClient urgent = admin();
        urgent.click("Urgent tasks");
        assertEquals(new TreeSet<>(java.util.Arrays.asList("1", "4")), listedTasks(urgent));

        TestClient docs = admin();
        docs.click("AppFolder_doc.docs");
        assertEquals(new TreeSet<>(java.util.Arrays.asList("Letter from the city council", "Request for the annual report")),
                listedCards(docs));

        TestClient contracts = admin();
        contracts.click("AppFolder_doc.office");
        assertEquals(java.util.Collections.singleton("Supply of office paper"), listedCards(contracts));
    }

    @Test
    public void loadMoreAddsPagesUntilAllAreShownRefreshStartsAgainAndBackCountsAgain() {
        // Set before sign-in, so the list opened below loads two tasks per page and needs two
        // pages for the three stored tasks.
        System.setProperty("mobile.web.defaultFetchSize", "2");
        Task added = null;
        try {
            TestClient client = admin();
            client.click("AppFolder_task.tasks");
            assertEquals(new TreeSet<>(java.util.Arrays.asList("2", "4")), listedTasks(client));

            CssLayout loadMore = loadMoreLayout(client);
            // clickLayout calls the layout's click listeners directly inside a request. Once the
            // last page is loaded, the layout has no listeners left, so the second click adds
            // nothing.
            client.request(() -> clickLayout(loadMore));
            assertEquals(new TreeSet<>(java.util.Arrays.asList("1", "2", "4")), listedTasks(client));
            assertTrue(loadMore.getListeners(LayoutEvents.LayoutClickEvent.class).isEmpty());
            client.request(() -> clickLayout(loadMore));
            assertEquals(3, listedTasks(client).size());

            added = newTask("5", ",New,");
            Component list = client.currentView("HierarchyManager");
            client.pressStyled(list, "refresh");
            // Refresh drops the loaded pages and starts again from one page of two, now out of
            // four tasks.
            assertEquals(new TreeSet<>(java.util.Arrays.asList("4", "5")), listedTasks(client));
            assertTrue(client.paint().contains("Load more. Total 2"));
            // Clicking the loadMore instance found before the refresh works again, so refresh
            // keeps the same layout and gives it its listener back. Two clicks are needed to reach
            // all four tasks.
            client.request(() -> clickLayout(loadMore));
            client.request(() -> clickLayout(loadMore));
            assertEquals(new TreeSet<>(java.util.Arrays.asList("1", "2", "4", "5")), listedTasks(client));

            Button back = (Button) client.findAll(c -> c instanceof Button && "\u2039".equals(c.getCaption())).get(0);
            client.request(back::click);
            // Going back recounts the folder, which now includes the added task.
            assertEquals("4", count(client, "AppFolder_task.tasks"));
        } finally {
            // The property is cleared before the task is removed, so the default page size holds
            // again for other tests even if removal fails.
            System.clearProperty("mobile.web.defaultFetchSize");
            if (added != null)
                remove(added);
        }
    }

    @Test
    public void refreshReloadsTheList() {
        TestClient client = admin();
        client.click("AppFolder_task.tasks");
        // The task is added after the list is open, so only refresh can show it.
        Task added = newTask("5", ",Assigned,");
        try {
            Component list = client.currentView("HierarchyManager");
            client.pressStyled(list, "refresh");
            assertTrue(listedTasks(client).contains("5"));
        } finally {
            remove(added);
        }
    }

    @Test
    public void onAPortraitTabletTheFolderButtonOfTheStartViewOpensTheFoldersAfterADeletedTask() {
        // 768 wide by 1024 high is the portrait tablet layout.
        TestClient client = TestClient.open(768, 1024);
        client.login("admin", "admin");
        Task added = newTask("5", ",New,");
        com.vaadin.ui.Window main = client.getApp().getMainWindow();
        Component start = client.currentView("EntityManager");
        client.pressStyled(start, "folders-show");
        client.click("AppFolder_task.tasks");
        client.tap(client.currentView("HierarchyManager"), added);
        // Closes the first child window, opened by folders-show, inside a request before the task
        // is deleted.
        client.request(() -> main.removeWindow(main.getChildWindows().iterator().next()));
        client.pressStyled(client.currentView("EntityManager"), "delete");
        client.clickCaption("Yes");
        // After the delete, the EntityManager slot shows the start view again.
        assertEquals(start, client.currentView("EntityManager"));

        client.pressStyled(start, "folders-show");
        // After a deleted task, folders-show must still open exactly one child window.
        assertEquals(1, main.getChildWindows().size());
    }

    @Test
    public void pagedRepositoriesGiveEachPageAndCountQueriesOfAnyAliasOrName() {
        TestClient client = admin();
        // Results are stored in an array because the lambda runs inside client.request and cannot
        // assign local variables.
        Object[] got = new Object[3];
        client.request(() -> {
            // An anonymous subclass whose instance initializer sets the repository's metadata
            // field and a page size of two.
            com.telsaria.mobile.web.repository.CardRepository cards = new com.telsaria.mobile.web.repository.CardRepository() {{
                metadata = AppBeans.get(com.telsaria.cuba.core.global.Metadata.class);
                MAX_RESULTS = 2;
            }};
            java.util.Map<String, Object> param = new java.util.HashMap<>();
            // The filter's condition writes the entity alias as {E}, so it applies to whatever
            // alias the repository's query uses.
            param.put(com.telsaria.mobile.web.repository.AbstractRepository.FILTER_ENTITY, "<filter><condition jpql=\"{E}.state not like :state\">"
                    + "<param name=\"state\" value=\"%Finished%\"/></condition></filter>");
            param.put("filterComponentId", "[tm$Task.browse].genericFilter");
            cards.load(param);
            cards.refresh();
            cards.refresh();
            got[0] = cards.getEntityCollection().stream().map(t -> ((Task) t).getNum()).collect(Collectors.toList());
            com.telsaria.chile.core.model.MetaClass task = AppBeans.get(com.telsaria.cuba.core.global.Metadata.class).getClassNN(Task.class);
            // The two queries use different aliases and entity names, task in tm$Task and d in
            // df$Doc; each must give a total of one page.
            got[1] = new com.telsaria.mobile.web.repository.CollectionEntityRepository(new com.telsaria.cuba.core.global.LoadContext.Query(
                    "select task from tm$Task task order by task.num"), task).getTotalPage();
            got[2] = new com.telsaria.mobile.web.repository.CollectionEntityRepository(new com.telsaria.cuba.core.global.LoadContext.Query(
                    "select d from df$Doc d where d.orderCause is null order by d.dateTime"), AppBeans.get(
                    com.telsaria.cuba.core.global.Metadata.class).getClassNN(com.telsaria.thesis.core.entity.Doc.class)).getTotalPage();
        });
        assertEquals(java.util.Collections.singletonList("1"), got[0]);
        assertEquals(1, got[1]);
        assertEquals(1, got[2]);
    }

    @Test
    public void notificationsFolderListsTheUsersNotificationsAndBackCountsThemAgain() {
        TestClient client = admin();
        client.click("cardInfoFolder");

        Set<String> listed = new TreeSet<>();
        for (Component table : client.findAll(c -> c instanceof com.vaadin.ui.Table)) {
            for (Object item : ((com.vaadin.ui.Table) table).getItemIds())
                listed.add(((com.telsaria.workflow.core.entity.CardInfo) item).getDescription());
        }
        assertEquals(new TreeSet<>(java.util.Arrays.asList("A new document is waiting for you: L-102",
                "You are the initiator of the new task 4")), listed);

        Component list = client.currentView("HierarchyManager");
        // listedItems keeps the on-screen order; the L-102 notification comes first.
        List<Object> infos = TestClient.listedItems(list);
        assertEquals("A new document is waiting for you: L-102",
                ((com.telsaria.workflow.core.entity.CardInfo) infos.get(0)).getDescription());
        try {
            // After a notification is tapped and the list refreshed, that notification is gone, so
            // tapping uses it up. This is why the finally block creates them again.
            client.tap(list, infos.get(0));
            client.pressStyled(list, "refresh");
            assertEquals(infos.subList(1, 2), TestClient.listedItems(list));
            // Tapping the remaining notification opens its card, a task, in the EntityManager
            // slot.
            client.tap(list, infos.get(1));
            assertTrue(client.currentView("EntityManager") instanceof com.telsaria.mobile.web.ui.task.TaskView);

            Button back = (Button) TestClient.findIn(list, c -> c instanceof Button && "\u2039".equals(c.getCaption())).get(0);
            client.request(back::click);
            // With both notifications used up, the folder's count text is empty, not "0".
            assertEquals("", count(client, "cardInfoFolder"));
        } finally {
            for (Object item : infos) {
                // Each notification is committed again as a new CardInfo with the same card, user
                // and description, so later tests find both.
                com.telsaria.workflow.core.entity.CardInfo read = (com.telsaria.workflow.core.entity.CardInfo) item;
                com.telsaria.workflow.core.entity.CardInfo again = new com.telsaria.workflow.core.entity.CardInfo();
                again.setCard(read.getCard());
                again.setUser(read.getUser());
                again.setDescription(read.getDescription());
                AppBeans.get(DataService.class).commit(new CommitContext(again));
            }
        }
    }

    @Test
    public void fullTextSearchFindsCardsByAWordOfTheirText() {
        TestClient client = admin();
        search(client, "invoice");
        assertTrue(client.paint().contains("Check the supplier invoice"));
        assertEquals(new TreeSet<>(java.util.Collections.singleton("4")), listedTasks(client));

        TestClient nothing = admin();
        search(nothing, "zebra");
        // A word with no match lists no tasks and none of the document cards.
        assertTrue(listedTasks(nothing).isEmpty());
        assertFalse(nothing.paint().contains("Letter from the city council"));

        TestClient bob = TestClient.open(1024);
        // Bob's search for "paper" lists only task 2, which shows that the search result depends
        // on the signed-in user. With one result there is no "Load more".
        bob.login("bob", "1");
        search(bob, "paper");
        assertEquals(java.util.Collections.singleton("2"), listedTasks(bob));
        assertFalse(bob.paint().contains("Load more"));

        TestClient empty = admin();
        // A search term of only spaces leaves the folder tree in place.
        search(empty, "   ");
        empty.find("AppFolder_task.tasks");
    }

    private static String count(TestClient client, String folder) {
        return ((com.vaadin.ui.AbstractComponent) client.find(folder)).getDescription();
    }

    private static void search(TestClient client, String term) {
        // Takes the first TextField and the first NativeButton whose style names contain "search".
        TextField field = (TextField) client.findAll(c -> c instanceof TextField && c.getStyleName().contains("search")).get(0);
        NativeButton button = (NativeButton) client.findAll(c -> c instanceof NativeButton && c.getStyleName().contains("search")).get(0);
        client.request(() -> field.setValue(term));
        client.request(button::click);
    }

    private static CssLayout loadMoreLayout(TestClient client) {
        // Takes the last CssLayout that has click listeners as the load-more layout, which depends
        // on the order in which findAll returns components.
        List<Component> layouts = client.findAll(c -> c instanceof CssLayout
                && !((CssLayout) c).getListeners(LayoutEvents.LayoutClickEvent.class).isEmpty());
        return (CssLayout) layouts.get(layouts.size() - 1);
    }

    private static void clickLayout(CssLayout layout) {
        for (Object listener : layout.getListeners(LayoutEvents.LayoutClickEvent.class)) {
            ((LayoutEvents.LayoutClickListener) listener).layoutClick(
                    new LayoutEvents.LayoutClickEvent(layout, null, null, null));
        }
    }

    private static Task newTask(String num, String state) {
        Task task = new Task();
        task.setNum(num);
        task.setDescription("Added task " + num);
        task.setState(state);
        // createTs is set here rather than left for the commit to fill.
        task.setCreateTs(new java.util.Date());
        // commit returns the stored instances; the only one is the new task.
        return (Task) AppBeans.get(DataService.class).commit(new CommitContext(task)).iterator().next();
    }

    private static void remove(Task task) {
        CommitContext removal = new CommitContext();
        removal.setRemoveInstances(java.util.Collections.singleton(task));
        AppBeans.get(DataService.class).commit(removal);
    }
}
