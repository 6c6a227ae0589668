/*
 * Stand-in (stubs/) for the main application's download address app/dispatch/download?s=<session>&f=<file>:
 * serves the file storage over HTTP on a port of this machine (setting cuba.download.port, 0 = a free
 * port), the file's bytes for an open user session and an error status otherwise. Unless the
 * setting mobile.app.downloadConnectionUrl is given, the client is pointed at this server.
 */
package com.telsaria.cuba.core.app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.security.app.UserSessions;
import com.telsaria.cuba.security.global.NoUserSessionException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DownloadServer {

    private static final Log log = LogFactory.getLog(DownloadServer.class);

    private static final String PATH = "/app/dispatch/download";
    private static final String URL_SETTING = "mobile.app.downloadConnectionUrl";

    private final FileStorage fileStorage;
    private final UserSessions userSessions;
    private HttpServer server;
    private boolean urlSet;

    public DownloadServer(FileStorage fileStorage, UserSessions userSessions) {
        this.fileStorage = fileStorage;
        this.userSessions = userSessions;
    }

    public void start() throws IOException {
        int port = Integer.parseInt(AppContext.getProperty("cuba.download.port").trim());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        if (AppContext.getProperty(URL_SETTING) == null) {
            System.setProperty(URL_SETTING, url);
            urlSet = true;
        }
        log.info("Downloads served at " + url + PATH.substring(1));
    }

    public void stop() {
        if (server != null)
            server.stop(0);
        if (urlSet)
            System.clearProperty(URL_SETTING);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parameters(exchange.getRequestURI().getRawQuery());
            UUID fileId = uuid(params.get("f"));
            byte[] bytes = null;
            int status;
            if (!PATH.equals(exchange.getRequestURI().getPath()))
                status = HttpURLConnection.HTTP_NOT_FOUND;
            else if (!isOpenSession(uuid(params.get("s"))))
                status = HttpURLConnection.HTTP_FORBIDDEN;
            else if (fileId == null)
                status = HttpURLConnection.HTTP_BAD_REQUEST;
            else {
                bytes = fileStorage.load(fileId);
                status = bytes != null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND;
            }
            if (bytes == null) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            if ("true".equals(params.get("a")))
                exchange.getResponseHeaders().set("Content-Disposition", "attachment");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private boolean isOpenSession(UUID sessionId) {
        if (sessionId == null)
            return false;
        try {
            userSessions.get(sessionId);
            return true;
        } catch (NoUserSessionException e) {
            return false;
        }
    }

    private static UUID uuid(String text) {
        try {
            return text == null ? null : UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null)
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
