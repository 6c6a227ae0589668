package com.telsaria.mobile.web;

import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.core.sys.AppContextLoader;
import com.vaadin.terminal.PaintException;
import com.vaadin.terminal.gwt.server.CommunicationManager;
import com.vaadin.terminal.gwt.server.JsonPaintTarget;
import com.vaadin.terminal.gwt.server.ServletSteps;
import com.vaadin.terminal.gwt.server.WebApplicationContext;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Window;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A browser for tests: runs AppMobile the way Vaadin's ApplicationServlet does (request start,
 * application start, transaction, request end) on the application context that web.xml starts, and
 * reads the screen the way the client would (by painting it).
 */
public class TestClient {

    /**
     * Base URL handed to app.start on the first request; the request proxies report the matching
     * context path /app-mobile.
     */
    private static final String URL = "http://localhost:8080/app-mobile/";

    /**
     * Session attributes live in a plain map so tests can read and seed them directly.
     */
    private final Map<String, Object> sessionAttributes = new HashMap<>();
    private final Map<String, Cookie> cookies = new HashMap<>();
    /**
     * The fake session answers only these calls; any other returns null, or false or 0 for
     * primitive returns (see proxy). Every client reports the same id but keeps its own
     * attributes.
     */
    private final HttpSession session = proxy(HttpSession.class, (name, args) -> {
        switch (name) {
            case "getAttribute": return sessionAttributes.get(args[0]);
            case "setAttribute": sessionAttributes.put((String) args[0], args[1]); return null;
            case "removeAttribute": sessionAttributes.remove(args[0]); return null;
            case "getId": return "test-session";
            default: return null;
        }
    });
    /**
     * One context per client, bound to this client's session, so each TestClient acts as a
     * separate browser.
     */
    private final WebApplicationContext context = WebApplicationContext.getApplicationContext(session);
    private final AppMobile app = new AppMobile();
    private final int screenWidth;
    private final int screenHeight;

    /** Opens the application in a touch browser of the given width, landscape on tablets and portrait on phones. */
    public static TestClient open(int screenWidth) {
        // Widths of 600 and up count as tablets: 1024 gives 1024 x 768. Narrower ones count as
        // phones: 360 gives 360 x 720.
        return open(screenWidth, screenWidth >= 600 ? screenWidth * 3 / 4 : screenWidth * 2);
    }

    /** Opens the application in a touch browser of the given size, as far as its first screen. */
    public static TestClient open(int screenWidth, int screenHeight) {
        // The context starts before the constructor, whose field initialisers create the
        // application and its web context.
        startContext();
        TestClient client = new TestClient(screenWidth, screenHeight);
        client.reload();
        return client;
    }

    /** Starts the application context as web.xml does, once per test run. */
    public static synchronized void startContext() {
        // Synchronized with this check, so many tests calling it start the context only once.
        if (AppContext.isStarted())
            return;
        try {
            // The relative path resolves against the working directory, so tests must run from the
            // module root.
            Document webXml = new SAXReader().read(new java.io.File("src/main/webapp/WEB-INF/web.xml"));
            Map<String, String> params = new HashMap<>();
            for (Object o : webXml.getRootElement().elements("context-param")) {
                Element param = (Element) o;
                // Only context-param entries are read; a repeated name keeps its last value, and a
                // missing one gives null.
                params.put(param.elementTextTrim("param-name"), param.elementTextTrim("param-value"));
            }
            AppContextLoader.start(params.get(AppContextLoader.APP_PROPERTIES_PARAM),
                    params.get(AppContextLoader.SPRING_CONFIG_PARAM));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private TestClient(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public AppMobile getApp() {
        return app;
    }

    /** The HTTP session of this browser. */
    public HttpSession getSession() {
        return session;
    }

    public Map<String, Object> getSessionAttributes() {
        return sessionAttributes;
    }

    public Map<String, Cookie> getCookies() {
        return cookies;
    }

    /** One UIDL request in which the user does what action does. */
    public void request(Runnable action) {
        request(false, action);
    }

    /**
     * The browser loads the page again: the page request, its first UIDL request, and the size of
     * the browser window that the client reports once it has drawn the page.
     */
    public void reload() {
        // Order as a real browser does it: the page request, then the first UIDL request with
        // repaintAll, then the window size.
        request(false, null);
        request(true, null);
        Map<String, Object> size = new HashMap<>();
        size.put("width", screenWidth);
        size.put("height", screenHeight);
        // The size reaches the main window as a variable change with width and height keys.
        request(() -> app.getMainWindow().changeVariables(this, size));
    }

    public void click(String debugId) {
        request(() -> ((Button) find(debugId)).click());
    }

    /** Clicks the button with the caption, looking in the windows on top (popovers, dialogs) first. */
    public void clickCaption(String caption) {
        List<Component> buttons = findAll(c -> c instanceof Button && caption.equals(c.getCaption()));
        if (buttons.isEmpty())
            throw new AssertionError("No button " + caption);
        // findAll lists child windows first, so a button in a popover or dialog wins over one with
        // the same caption below it.
        Button button = (Button) buttons.get(0);
        request(button::click);
    }

    public void login(String login, String password) {
        request(() -> {
            ((com.vaadin.ui.Field) find("userName")).setValue(login);
            ((com.vaadin.ui.Field) find("password")).setValue(password);
        });
        click("signIn");
    }

    /**
     * Each call builds fresh request and response proxies. Every request targets the UIDL path,
     * and repaintAll is "1" only when asked for.
     */
    private void request(boolean repaintAll, Runnable action) {
        HttpServletRequest request = proxy(HttpServletRequest.class, (name, args) -> {
            switch (name) {
                case "getSession": return session;
                case "getRequestURI": return "/app-mobile/UIDL/";
                case "getPathInfo": return "/UIDL/";
                case "getContextPath": return "/app-mobile";
                case "getLocale": return Locale.ENGLISH;
                case "getRemoteAddr": return "127.0.0.1";
                case "getCookies": return cookies.values().toArray(new Cookie[0]);
                case "getParameter": return repaintAll && "repaintAll".equals(args[0]) ? "1" : null;
                default: return null;
            }
        });
        HttpServletResponse response = proxy(HttpServletResponse.class, (name, args) -> {
            if ("addCookie".equals(name)) {
                Cookie cookie = (Cookie) args[0];
                // A cookie with max age 0 deletes the stored one; any other replaces the one of
                // the same name.
                if (cookie.getMaxAge() == 0)
                    cookies.remove(cookie.getName());
                else
                    cookies.put(cookie.getName(), cookie);
            }
            return null;
        });
        ServletSteps.updateBrowser(context, screenWidth, repaintAll);
        app.onRequestStart(request, response);
        try {
            // The application starts on the first request only; later requests reuse it.
            if (!app.isRunning()) {
                ServletSteps.addApplication(context, app);
                app.start(new URL(URL), new Properties(), context);
            }
            ServletSteps.startTransaction(context, app, request);
            try {
                if (action != null)
                    action.run();
            } catch (RuntimeException e) {
                // as Vaadin does with an error of a variable change
                Throwable error = e;
                // The exception is not rethrown; it goes to the application's error handler, so a
                // test sees its effect only through paint().
                app.getErrorHandler().terminalError(() -> error);
            } finally {
                // The transaction ends even when the error handler throws, and onRequestEnd runs
                // in every case.
                ServletSteps.endTransaction(context, app, request);
            }
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        } finally {
            app.onRequestEnd(request, response);
        }
    }

    /** The whole main window as the client would receive it; notifications shown since the last call included. */
    public String paint() {
        StringWriter out = new StringWriter();
        try {
            JsonPaintTarget target = new JsonPaintTarget(new CommunicationManager(app), new PrintWriter(out), false);
            app.getMainWindow().paint(target);
            target.close();
        } catch (PaintException e) {
            throw new IllegalStateException(e);
        }
        // Escaped slashes and non-breaking spaces are undone so tests can search captions and
        // paths with contains.
        return out.toString().replace("\\/", "/").replace("&nbsp", " ");
    }

    public Component find(String debugId) {
        List<Component> found = findAll(c -> debugId.equals(c.getDebugId()));
        if (found.isEmpty())
            throw new AssertionError("No component with debug id " + debugId);
        // First match in findAll order, so dialogs win over the main window; a missing id fails
        // the test instead of returning null.
        return found.get(0);
    }

    /** The matching components, those of the windows on top (popovers, dialogs) first. */
    public List<Component> findAll(Predicate<Component> predicate) {
        List<Component> found = new ArrayList<>();
        for (Window child : app.getMainWindow().getChildWindows())
            collect(child, predicate, found);
        collect(app.getMainWindow(), predicate, found);
        return found;
    }

    /** The components under root (root included) that match. */
    public static List<Component> findIn(Component root, Predicate<Component> predicate) {
        List<Component> found = new ArrayList<>();
        collect(root, predicate, found);
        return found;
    }

    /** The cards (or other items) the lists of the view hold. */
    public static List<Object> listedItems(Component view) {
        List<Object> items = new ArrayList<>();
        // A view with no table gives an empty list.
        for (Component table : findIn(view, c -> c instanceof com.vaadin.ui.Table))
            items.addAll(((com.vaadin.ui.Table) table).getItemIds());
        return items;
    }

    /** The user taps the row of the item in a list of the view. */
    public void tap(Component view, Object item) {
        for (Component c : findIn(view, c -> c instanceof com.vaadin.ui.Table)) {
            com.vaadin.ui.Table table = (com.vaadin.ui.Table) c;
            if (table.containsId(item)) {
                request(() -> {
                    // Listeners are called directly inside one request, with null for the property
                    // and mouse details. A table without item click listeners does nothing.
                    for (Object listener : table.getListeners(com.vaadin.event.ItemClickEvent.class))
                        ((com.vaadin.event.ItemClickEvent.ItemClickListener) listener).itemClick(
                                new com.vaadin.event.ItemClickEvent(table, table.getItem(item), item, null, null));
                });
                return;
            }
        }
        throw new AssertionError("No list holds " + item);
    }

    /** The user presses the first button of the view that has the style. */
    public void pressStyled(Component view, String style) {
        // Only visible buttons count, and the style must equal one whole space-separated style
        // name.
        List<Component> buttons = findIn(view, c -> c instanceof Button && c.isVisible()
                && java.util.Arrays.asList(c.getStyleName().split(" ")).contains(style));
        if (buttons.isEmpty())
            throw new AssertionError("No button styled " + style);
        request(((Button) buttons.get(0))::click);
    }

    /** The view a navigation manager of the main screen ("HierarchyManager", "EntityManager") shows. */
    public Component currentView(String managerId) {
        // The one-element array carries the view out of the lambda; the lookup runs inside a
        // request like every other access to the application here.
        Component[] view = new Component[1];
        request(() -> view[0] = com.telsaria.mobile.web.ui.workflow.base.Navigation.getInstance()
                .getManagerMediator().getNavigationManager(managerId).getCurrentComponent());
        return view[0];
    }

    /**
     * Depth first, each component before its children, root included.
     */
    private static void collect(Component component, Predicate<Component> predicate, List<Component> found) {
        if (predicate.test(component))
            found.add(component);
        if (component instanceof ComponentContainer) {
            for (Iterator<Component> it = ((ComponentContainer) component).getComponentIterator(); it.hasNext(); )
                collect(it.next(), predicate, found);
        }
    }

    private interface Handler {
        Object invoke(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(TestClient.class.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> {
                    Object result = handler.invoke(method.getName(), args);
                    // A null for a boolean, int or long return would fail on unboxing, so those
                    // get false, 0 or 0L.
                    if (result == null && method.getReturnType() == boolean.class)
                        return false;
                    if (result == null && method.getReturnType() == int.class)
                        return 0;
                    if (result == null && method.getReturnType() == long.class)
                        return 0L;
                    return result;
                });
    }
}
