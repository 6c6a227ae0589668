package com.telsaria.mobile.web.exception;

import com.telsaria.mobile.web.AppMobile;
import com.vaadin.terminal.Terminal;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Handles an error when the class of the thrown exception, or of one of its causes, is among the
 * class names given to the constructor.
 */
public abstract class AbstractExceptionHandler implements ExceptionHandler {

    private final List<String> classNames;

    protected AbstractExceptionHandler(String... classNames) {
        // Names are compared exactly, so a subclass of a registered exception is not matched.
        this.classNames = Arrays.asList(classNames);
    }

    /**
     * Walks the cause chain from the outermost throwable; the first one whose class is registered
     * is handled.
     */
    @Override
    public boolean handle(Terminal.ErrorEvent event, AppMobile app) {
        Throwable t = event.getThrowable();
        while (t != null) {
            String className = t.getClass().getName();
            if (classNames.contains(className)) {
                // The class name and message passed are those of the matched throwable, which may
                // be a cause rather than the thrown one.
                doHandle(app, className, t.getMessage(), t);
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

    protected abstract void doHandle(AppMobile app, String className, String message, @Nullable Throwable throwable);
}
