/*
 * Stand-in (stubs/) for the platform's ThesisWebWindowManager: marks the window manager of the
 * document-flow web client.
 */
package com.telsaria.thesis.gui;

public interface ThesisWebWindowManager {
}
