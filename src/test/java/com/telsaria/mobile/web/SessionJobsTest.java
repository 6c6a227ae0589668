/*
 * Tests sign-in and its refusals, remember-me cookies, locale switching, sign-out, session expiry,
 * application restart, per-window refreshers and server messages. Each test drives a TestClient
 * and checks both the painted UI text and the application's connection and session state. Tests
 * that change the session timeout system property clear it in a finally block.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.security.app.UserSessions;
import com.telsaria.cuba.security.entity.UserMessage;
import com.telsaria.cuba.security.global.NoUserSessionException;
import com.telsaria.cuba.security.global.UserSession;
import com.vaadin.ui.CheckBox;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SessionJobsTest {

    @Test
    public void signInReplacesTheLoginScreenWithTheMainScreen() {
        TestClient client = TestClient.open(1024);
        client.login("admin", "admin");

        assertTrue(client.getApp().isConnected());
        assertEquals("admin", client.getApp().getConnection().getSession().getUser().getLogin());
        // The login field, whose debug id is "userName", must be gone once the main screen is
        // shown.
        assertTrue(client.findAll(c -> "userName".equals(c.getDebugId())).isEmpty());
        client.find("signOutId");
    }

    @Test
    public void eachRefusedLoginShowsItsMessage() {
        TestClient client = TestClient.open(1024);
        client.paint();

        client.login("admin", "wrong");
        assertTrue(client.paint().contains("Wrong login or password."));
        client.login("nobody", "admin");
        assertTrue(client.paint().contains("Wrong login or password."));
        // Empty login and password give the same message as a wrong password.
        client.login("", "");
        assertTrue(client.paint().contains("Wrong login or password."));
        // A locked account gets its own message. None of these attempts leaves the application
        // connected.
        client.login("old", "1");
        assertTrue(client.paint().contains("Your account is locked."));
        assertFalse(client.getApp().isConnected());
    }

    @Test
    public void rememberMeKeepsTheLoginInCookies() {
        TestClient client = TestClient.open(1024);
        client.request(() -> ((CheckBox) client.find("rememberMe")).setValue(true));
        client.login("jane", "1");

        assertEquals("true", client.getCookies().get("rememberMeMobile").getValue());
        assertEquals("jane", client.getCookies().get("rememberMeMobile.Login").getValue());
        // The password cookie holds a fixed hex string, not the password as typed.
        assertEquals("6b86b273ff34fce19d6b804eff5a3f5747ada4eaa22f1d49c01e52ddb7875b4b",
                client.getCookies().get("rememberMeMobile.Password").getValue());

        TestClient refused = TestClient.open(1024);
        refused.request(() -> ((CheckBox) refused.find("rememberMe")).setValue(true));
        refused.login("jane", "wrong");
        // A refused login writes no cookies, even with remember-me checked.
        assertTrue(refused.getCookies().isEmpty());
    }

    @Test
    public void languageLinkRebuildsTheLoginScreenAndTheSignedInScreensInTheChosenLocale() {
        TestClient client = TestClient.open(1024);
        client.click("locale");
        client.clickCaption("Russian");

        assertEquals("ru", client.getApp().getCurrentLocale().getLanguage());
        // The language link's own caption changes to the chosen language.
        assertEquals("Русский", client.find("locale").getCaption());
        assertEquals("Войти", client.find("signIn").getCaption());
        client.click("locale");
        client.clickCaption("English");
        assertEquals("Sign in", client.find("signIn").getCaption());

        client.click("locale");
        client.clickCaption("Russian");
        client.login("admin", "admin");
        assertTrue(client.paint().contains("Уведомления"));
        // Opening a task through CardJobsTest's helper checks that the card editor and the process
        // dialog are also built in Russian.
        CardJobsTest.open(client, "AppFolder_task.tasks", "Check the supplier invoice");
        assertTrue(client.paint().contains("Описание"));
        client.click("START_PROCESS_ACTION");
        assertTrue(client.paint().contains("Комментарий"));
    }

    @Test
    public void mainApplicationLinkOpensTheMainApplication() {
        TestClient client = TestClient.open(1024);
        client.click("mainApp");

        // The main application's URL appears in the painted output, ending at its closing quote.
        assertTrue(client.paint().contains("http://localhost:8080/app\""));
    }

    @Test
    public void exitAsksThenEndsTheSession() {
        TestClient client = TestClient.open(1024);
        client.login("admin", "admin");
        UserSession session = client.getApp().getConnection().getSession();
        client.click("signOutId");
        assertTrue(client.paint().contains("Do you want to sign out?"));

        client.clickCaption("Yes");

        assertFalse(client.getApp().isRunning());
        assertFalse(client.getApp().isConnected());
        try {
            // The server session must be closed too: looking it up must throw
            // NoUserSessionException.
            AppBeans.get(UserSessions.class).get(session.getId());
            fail("the server session is still open");
        } catch (NoUserSessionException expected) {
        }
    }

    @Test
    public void aServerSessionUnusedPastTheIdleTimeShowsTheSessionDialogAndReturnsToLogin() throws InterruptedException {
        TestClient client = TestClient.open(1024);
        client.login("admin", "admin");
        // The zero timeout is set only after login, so the session is created normally and expires
        // at the next request. The short sleep lets idle time pass.
        System.setProperty("cuba.userSessionExpirationTimeoutSec", "0");
        try {
            Thread.sleep(5);
            client.click("cardInfoFolder");
        } finally {
            System.clearProperty("cuba.userSessionExpirationTimeoutSec");
        }
        assertTrue(client.paint().contains("Your session has ended."));
        client.clickCaption("OK");
        // The reload after OK returns to the login screen.
        client.reload();

        client.find("userName");
    }

    @Test
    public void aRestoredApplicationRestartsAndARequestEndingBeforeInitIsLetThrough() {
        TestClient client = TestClient.open(1024);
        client.login("admin", "admin");
        client.getApp().currentWindowName = null; // as after deserialization: the holder is transient
        // The first request after the window name is cleared must stop the application.
        client.request(null);
        assertFalse(client.getApp().isRunning());

        // A new AppMobile must accept a request end with null request and response before it has
        // been initialized, without throwing.
        new AppMobile().onRequestEnd(null, null);
    }

    @Test
    public void aNamedWindowGetsItsOwnRefresher() {
        TestClient client = TestClient.open(1024);
        com.vaadin.ui.Window[] window = new com.vaadin.ui.Window[1];
        // A newly generated window name makes getWindow create a window inside a request, and that
        // window must contain a Refresher.
        client.request(() -> window[0] = client.getApp().getWindow(AbstractAppMobile.generateWebWindowName()));
        assertFalse(TestClient.findIn(window[0], c -> c instanceof com.github.wolfie.refresher.Refresher).isEmpty());
    }

    @Test
    public void serverMessageAppearsAtTheNextPing() {
        TestClient client = TestClient.open(1024);
        client.login("jane", "1");
        client.paint();
        UserMessage message = new UserMessage();
        message.setUser(client.getApp().getConnection().getSession().getUser());
        message.setText("Meeting at noon");
        AppBeans.get(DataService.class).commit(new CommitContext(message));

        // A request with no action acts as the next ping, which delivers the message.
        client.request(null);

        assertTrue(client.paint().contains("Meeting at noon"));
        client.request(null);
        // The second ping shows no message, so each message appears once.
        assertFalse(client.paint().contains("Meeting at noon"));
    }
}
