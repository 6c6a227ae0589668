/*
 * Contract for a serializable handler that inspects an error event for the mobile application and
 * returns whether it dealt with it.
 */
package com.telsaria.mobile.web.exception;

import com.telsaria.mobile.web.AppMobile;
import com.vaadin.terminal.Terminal;

import java.io.Serializable;

public interface ExceptionHandler extends Serializable  {
    boolean handle(Terminal.ErrorEvent event, AppMobile app);
}
