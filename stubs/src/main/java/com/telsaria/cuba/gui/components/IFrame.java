/*
 * Stand-in (stubs/) for the platform's IFrame: a screen or screen part; here only its
 * notification and message kinds (this project implements it with FrameAdapter).
 */
package com.telsaria.cuba.gui.components;

public interface IFrame {

    enum NotificationType {
        ERROR
    }

    enum MessageType {
        CONFIRMATION
    }
}
