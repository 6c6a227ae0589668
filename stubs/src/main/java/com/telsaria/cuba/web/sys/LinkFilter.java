/*
 * Stand-in (stubs/) for the platform's web layer entry of external links: a request to
 * <context>/<action>?..., where the action is one of the application's ACTION_NAMES, leaves the
 * action and its parameters in the HTTP session and loads the application in a new window of it.
 */
package com.telsaria.cuba.web.sys;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkFilter implements Filter {

    /** The session attributes the application reads at the start of its next request. */
    public static final String LAST_REQUEST_ACTION_ATTR = "lastRequestAction";
    public static final String LAST_REQUEST_PARAMS_ATTR = "lastRequestParams";

    /**
     * Init parameter: the application class; its public static ACTION_NAMES lists the actions and
     * its public static generateWebWindowName() names a new window.
     */
    public static final String APPLICATION_PARAM = "application";

    private List<String> actionNames;
    private Method windowNameGenerator;

    @Override
    @SuppressWarnings("unchecked")
    public void init(FilterConfig config) throws ServletException {
        try {
            Class<?> application = Class.forName(config.getInitParameter(APPLICATION_PARAM));
            actionNames = (List<String>) application.getField("ACTION_NAMES").get(null);
            windowNameGenerator = application.getMethod("generateWebWindowName");
        } catch (ReflectiveOperationException e) {
            throw new ServletException("Not an application with external links: "
                    + config.getInitParameter(APPLICATION_PARAM), e);
        }
    }

    /**
     * Stores the action (the first segment of the path in the context) and the first value of each
     * request parameter, then redirects to a new window of the application (<context>/<window name>),
     * so that the window the application builds for the page is the one the link opens in and the
     * one its notices go to.
     */
    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        String path = request.getRequestURI().substring(request.getContextPath().length());
        String action = path.replaceFirst("^/+", "").split("/", 2)[0];
        if (!actionNames.contains(action)) {
            chain.doFilter(req, resp);
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
            if (param.getValue().length > 0)
                params.put(param.getKey(), param.getValue()[0]);
        }
        HttpSession session = request.getSession();
        session.setAttribute(LAST_REQUEST_ACTION_ATTR, action);
        session.setAttribute(LAST_REQUEST_PARAMS_ATTR, params);
        String windowName;
        try {
            windowName = (String) windowNameGenerator.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new ServletException(e);
        }
        ((HttpServletResponse) resp).sendRedirect(request.getContextPath() + "/" + windowName);
    }

    @Override
    public void destroy() {
    }
}
