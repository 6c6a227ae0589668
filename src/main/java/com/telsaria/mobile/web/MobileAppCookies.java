package com.telsaria.mobile.web;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Cookies of the current request, and cookies to send with its response through
 * {@link #addCookie(Cookie)}. Nothing is sent while cookies are disabled.
 */
public abstract class MobileAppCookies implements Serializable {

    /**
     * One year, for cookies added without a lifetime.
     */
    private static final int DEFAULT_MAX_AGE = 60 * 60 * 24 * 365;

    private Map<String, Cookie> requestCookies = new HashMap<>();

    private String path = "/";

    private boolean cookiesEnabled = true;

    protected abstract void addCookie(Cookie cookie);

    /**
     * Takes the cookies of a new request; the cookies added later get the request's context path.
     */
    public void updateCookies(HttpServletRequest request) {
        // Cookies of the previous request are dropped first, so a cookie the browser no longer
        // sends reads as absent.
        requestCookies.clear();
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                requestCookies.put(cookie.getName(), cookie);
            }
        }
        // An application at the server root has an empty context path, and the cookie path then
        // falls back to "/".
        path = request.getContextPath().isEmpty() ? "/" : request.getContextPath();
    }

    public String getCookieValue(String name) {
        Cookie cookie = requestCookies.get(name);
        return cookie == null ? null : cookie.getValue();
    }

    public int getCookieMaxAge(String name) {
        Cookie cookie = requestCookies.get(name);
        // Gives 0 for an absent cookie. A cookie read from a request carries no lifetime, so it
        // usually reports the servlet default of -1.
        return cookie == null ? 0 : cookie.getMaxAge();
    }

    public void addCookie(String name, String value, int maxAge) {
        // With cookies disabled, neither the response nor the request map changes.
        if (!cookiesEnabled)
            return;
        Cookie cookie = new Cookie(name, value);
        cookie.setMaxAge(maxAge);
        cookie.setPath(path);
        addCookie(cookie);
        // The request map mirrors what was sent, so later reads in the same request see the new
        // value, or no cookie after a removal.
        if (maxAge == 0) {
            requestCookies.remove(name);
        } else {
            requestCookies.put(name, cookie);
        }
    }

    public void addCookie(String name, String value) {
        // 60 * 60 * 24 * 365 = 31,536,000 seconds.
        addCookie(name, value, DEFAULT_MAX_AGE);
    }

    /**
     * Sends the cookie again with a lifetime of 0, which makes the browser drop it.
     */
    public void removeCookie(String name) {
        addCookie(name, "", 0);
    }

    public boolean isCookiesEnabled() {
        return cookiesEnabled;
    }

    public void setCookiesEnabled(boolean cookiesEnabled) {
        this.cookiesEnabled = cookiesEnabled;
    }
}
