/*
 * Stand-in (stubs/) for the platform's AbstractEditor: an entity editor screen (only a type here).
 */
package com.telsaria.cuba.gui.components;

public abstract class AbstractEditor implements Window {
}
