package com.telsaria.mobile.web.exception;

import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.mobile.web.AppMobile;
import com.vaadin.terminal.Terminal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's exception handlers, asked in order until one handles the error.
 */
public class ExceptionHandlers implements Serializable {

    private final AppMobile app;

    private final List<ExceptionHandler> handlers = new ArrayList<>();

    public ExceptionHandlers(AppMobile app) {
        this.app = app;
    }

    public void addHandler(ExceptionHandler handler) {
        // A handler already present by equals is not added again and keeps its first position.
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    /**
     * Replaces the handlers with those configured as beans of the application context, in the
     * order they are declared there.
     */
    public void createByConfiguration() {
        // Handlers added earlier through addHandler are dropped too.
        removeAll();
        for (ExceptionHandler handler : AppContext.getApplicationContext().getBeansOfType(ExceptionHandler.class).values()) {
            addHandler(handler);
        }
    }

    public void removeAll() {
        handlers.clear();
    }

    /**
     * @return true when a handler took the error
     */
    public boolean handle(Terminal.ErrorEvent event) {
        // The first handler that returns true wins and later ones are not asked, so the order
        // decides which handler runs.
        for (ExceptionHandler handler : handlers) {
            if (handler.handle(event, app))
                return true;
        }
        // False also when no handler is registered.
        return false;
    }
}
