/*
 * Tests that links into the mobile web application open the right card view, or show a notice
 * instead, for signed-in users and for users who sign in after following the link. Each link goes
 * through the servlet filter named by the first filter-mapping in web.xml, which is built by
 * reflection and given its init parameters. The request and response are dynamic proxies that
 * answer only a few methods, and the filter must redirect into "/app-mobile/" rather than pass the
 * request on. The test client then reloads, and the view in the "EntityManager" slot is checked.
 * Screen history rows and substitutions that a test creates are removed in finally blocks, so
 * later tests see the stored data as before.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.Configuration;
import com.telsaria.cuba.core.global.GlobalConfig;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.security.entity.ScreenHistoryEntity;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.cuba.security.entity.UserSubstitution;
import com.telsaria.mobile.web.ui.abstractview.AbstractNavigationView;
import com.telsaria.mobile.web.ui.abstractview.TabletEntityView;
import com.telsaria.mobile.web.ui.contract.ContractView;
import com.telsaria.mobile.web.ui.document.DocView;
import com.telsaria.mobile.web.ui.task.TaskView;
import com.vaadin.ui.Component;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExternalLinkJobsTest {

    /**
     * Ids of stored records that the tests rely on. assertShows compares them with the card id's
     * toString, so they must be written the way UUID.toString prints them.
     */
    private static final String TASK_1 = "40000000-0000-0000-0000-000000000001";
    private static final String LETTER = "41000000-0000-0000-0000-000000000001";
    private static final String CONTRACT_IN_REGISTRATION = "42000000-0000-0000-0000-000000000003";
    private static final String ADMIN = "20000000-0000-0000-0000-000000000001";
    private static final String JANE = "20000000-0000-0000-0000-000000000002";

    @Test
    public void linkOpensItsCardForTheSignedInUserAndAfterSignIn() throws Exception {
        TestClient client = signedIn();
        follow(client, "/open?screen=tm$Task.edit&item=tm$Task-" + TASK_1);
        assertShows(client, TaskView.class, TASK_1);
        follow(client, "/open?screen=df$SimpleDoc.edit&item=df$SimpleDoc-" + LETTER);
        assertShows(client, DocView.class, LETTER);

        // This client is not signed in, so following the link shows the login screen first, found
        // by its "userName" field. After login the same card appears, which shows the link target
        // is kept across sign-in.
        TestClient later = TestClient.open(1024);
        follow(later, "/open?screen=df$SimpleDoc.edit&item=df$SimpleDoc-" + LETTER);
        later.find("userName");
        later.login("admin", "admin");
        assertShows(later, DocView.class, LETTER);
    }

    @Test
    public void shortLinkAndScreenHistoryLinkOpenTheirCards() throws Exception {
        // Snapshot of every screen history row taken before the test. removeAll on a later load
        // leaves only the rows this test added, and those are the only rows the finally block
        // deletes.
        List<ScreenHistoryEntity> history = screenHistory();
        try {
            TestClient client = TestClient.open(1024);
            // The short code is expected to resolve to TASK_1 in the stored data. It only opens
            // once the user has logged in.
            follow(client, "/o?u=k7Qx2");
            client.login("admin", "admin");
            assertShows(client, TaskView.class, TASK_1);

            // Opening the card must add exactly one history row. Its URL must be a full "/open?"
            // link under the configured web app URL.
            List<ScreenHistoryEntity> added = screenHistory();
            added.removeAll(history);
            assertEquals(1, added.size());
            String url = added.get(0).getUrl();
            String webAppUrl = AppBeans.get(Configuration.class).getConfig(GlobalConfig.class).getWebAppUrl();
            assertTrue(url, url.startsWith(webAppUrl + "/open?"));

            TestClient other = signedIn();
            // Cutting off the web app URL leaves a "/open?..." path, which follow can split into
            // path and query.
            follow(other, url.substring(webAppUrl.length()));
            assertShows(other, TaskView.class, TASK_1);

            TestClient unknown = signedIn();
            // A short code that matches nothing must leave no card view open.
            follow(unknown, "/o?u=nothing");
            assertShowsNoCard(unknown);
        } finally {
            List<ScreenHistoryEntity> added = screenHistory();
            added.removeAll(history);
            remove(added);
        }
    }

    @Test
    public void linkForAnotherUserShowsANoticeInsteadOfTheCard() throws Exception {
        TestClient client = signedIn();
        client.paint();
        // Admin follows a link addressed to JANE without substituting her, so the no-access notice
        // shows instead of the card.
        follow(client, "/open?screen=tm$Task.edit&item=tm$Task-" + TASK_1 + "&user=" + JANE);
        assertShowsNoCard(client);
        assertTrue(client.paint().contains("You have no access to the card of this link."));

        // Once admin substitutes Jane, the same link still opens no card, but the notice changes.
        // commit returns the stored instance, which is kept so the finally block removes the row
        // that was actually committed.
        UserSubstitution substitution = new UserSubstitution();
        substitution.setUser(user(ADMIN));
        substitution.setSubstitutedUser(user(JANE));
        substitution = (UserSubstitution) AppBeans.get(DataService.class).commit(new CommitContext(substitution)).iterator().next();
        try {
            follow(client, "/open?screen=tm$Task.edit&item=tm$Task-" + TASK_1 + "&user=" + JANE);
            assertShowsNoCard(client);
            assertTrue(client.paint().contains("This link was sent to another user. Sign in as that user to open it."));
        } finally {
            remove(Collections.singletonList(substitution));
        }
    }

    @Test
    public void documentInRegistrationShowsTheNoticeAndAMalformedItemOpensNothing() throws Exception {
        TestClient client = signedIn();
        client.paint();
        // A contract in registration still opens in ContractView, but with a notice that cards in
        // this state can't be opened.
        follow(client, "/open?screen=df$Contract.edit&item=df$Contract-" + CONTRACT_IN_REGISTRATION);
        assertShows(client, ContractView.class, CONTRACT_IN_REGISTRATION);
        assertTrue(client.paint().contains("Cards in this state can't be opened in the mobile client."));

        TestClient malformed = signedIn();
        // Three bad items: an id that is not a full UUID, an entity name that does not exist, and
        // a well-formed random UUID that matches no record. None of them opens a card, and the
        // last one shows the not-found notice.
        follow(malformed, "/open?screen=tm$Task.edit&item=tm$Task-4000");
        assertShowsNoCard(malformed);
        follow(malformed, "/open?screen=tm$Task.edit&item=nothing-" + TASK_1);
        assertShowsNoCard(malformed);
        follow(malformed, "/open?screen=tm$Task.edit&item=tm$Task-" + UUID.randomUUID());
        assertShowsNoCard(malformed);
        assertTrue(malformed.paint().contains("The card is not found or you have no access to it."));
    }

    private static TestClient signedIn() {
        TestClient client = TestClient.open(1024);
        client.login("admin", "admin");
        return client;
    }

    /**
     * The browser follows the link: the filter that web.xml puts before the application takes the
     * request and redirects into the application, whose page the browser then loads.
     */
    private static void follow(TestClient client, String link) throws Exception {
        // Splits at the first "?" only, so a link without "?" throws on pathAndQuery[1]. Each
        // parameter is split at its first "=", so "a=b=c" gives the value "b=c", while a parameter
        // with no "=" throws. Values are not URL-decoded, and when a name repeats, the last value
        // wins.
        String[] pathAndQuery = link.split("\\?", 2);
        Map<String, String[]> params = new HashMap<>();
        for (String param : pathAndQuery[1].split("&")) {
            String[] nameAndValue = param.split("=", 2);
            params.put(nameAndValue[0], new String[]{nameAndValue[1]});
        }
        // Only four request methods answer; every other method returns null. A method with a
        // primitive return type would throw NullPointerException when Java unboxes that null.
        HttpServletRequest request = proxy(HttpServletRequest.class, (name, args) -> {
            switch (name) {
                case "getRequestURI": return "/app-mobile" + pathAndQuery[0];
                case "getContextPath": return "/app-mobile";
                case "getParameterMap": return params;
                case "getSession": return client.getSession();
                default: return null;
            }
        });
        // A one-element array, because the lambda cannot assign a local variable; it records the
        // target of sendRedirect.
        String[] redirect = new String[1];
        HttpServletResponse response = proxy(HttpServletResponse.class, (name, args) -> {
            if ("sendRedirect".equals(name))
                redirect[0] = (String) args[0];
            return null;
        });
        // The filter chain throws, so the test fails if the filter passes the link on instead of
        // redirecting.
        linkFilter().doFilter(request, response, (req, resp) -> {
            throw new AssertionError("the link went past the filter: " + link);
        });
        // If sendRedirect was never called, redirect[0] is null and startsWith throws
        // NullPointerException instead of failing the assertion.
        assertTrue(redirect[0], redirect[0].startsWith("/app-mobile/"));
        // The reload loads the application page, as the browser would after the redirect.
        client.reload();
    }

    /** The filter of web.xml that takes the link's path, set up with its init parameters. */
    private static Filter linkFilter() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        Element root = new SAXReader().read(new File("src/main/webapp/WEB-INF/web.xml")).getRootElement();
        // Only the first filter-mapping is read; its filter-name picks which filter element gets
        // built.
        String filterName = root.element("filter-mapping").elementTextTrim("filter-name");
        for (Object o : root.elements("filter")) {
            Element filter = (Element) o;
            if (!filterName.equals(filter.elementTextTrim("filter-name")))
                continue;
            Map<String, String> initParams = new HashMap<>();
            for (Object p : filter.elements("init-param")) {
                Element param = (Element) p;
                initParams.put(param.elementTextTrim("param-name"), param.elementTextTrim("param-value"));
            }
            // The filter class needs a public no-argument constructor.
            Filter instance = (Filter) Class.forName(filter.elementTextTrim("filter-class")).getDeclaredConstructor().newInstance();
            // getInitParameter reads the map built from web.xml; a name that is not there gives
            // null.
            instance.init(proxy(FilterConfig.class, (name, args) ->
                    "getInitParameter".equals(name) ? initParams.get((String) args[0]) : null));
            return instance;
        }
        throw new AssertionError("No filter " + filterName);
    }

    private static void assertShows(TestClient client, Class<?> viewClass, String cardId) {
        Component view = client.currentView("EntityManager");
        assertTrue(String.valueOf(view), viewClass.isInstance(view));
        // The card is read from the view's "reloadTask" parameter, whether the view shows a task,
        // a document or a contract.
        Entity card = (Entity) ((AbstractNavigationView) view).getParam().get("reloadTask");
        assertEquals(cardId, card.getId().toString());
    }

    private static void assertShowsNoCard(TestClient client) {
        Component view = client.currentView("EntityManager");
        // "No card" means only that the current view is not a TabletEntityView; a null view also
        // passes, because instanceof is false for null.
        assertFalse(String.valueOf(view), view instanceof TabletEntityView);
    }

    private static User user(String id) {
        LoadContext ctx = new LoadContext(User.class).setId(UUID.fromString(id));
        return AppBeans.get(DataService.class).load(ctx);
    }

    private static List<ScreenHistoryEntity> screenHistory() {
        LoadContext ctx = new LoadContext(ScreenHistoryEntity.class);
        // Loads every screen history row, with no condition.
        ctx.setQueryString("select h from sec$ScreenHistoryEntity h");
        // Copied into a new ArrayList so that callers can call removeAll on it.
        return new ArrayList<>(AppBeans.get(DataService.class).<ScreenHistoryEntity>loadList(ctx));
    }

    private static void remove(List<? extends Entity> entities) {
        CommitContext removal = new CommitContext();
        removal.setRemoveInstances(entities);
        AppBeans.get(DataService.class).commit(removal);
    }

    private interface Handler {
        /**
         * Gets only the method name, so overloads with the same name are handled alike.
         */
        Object invoke(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        // The proxy is defined with this test class's class loader and implements only the given
        // interface.
        return (T) Proxy.newProxyInstance(ExternalLinkJobsTest.class.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> handler.invoke(method.getName(), args));
    }
}
