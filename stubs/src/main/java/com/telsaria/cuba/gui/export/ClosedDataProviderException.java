/*
 * Stand-in (stubs/) for the platform's ClosedDataProviderException: a data provider read after it
 * was closed.
 */
package com.telsaria.cuba.gui.export;

public class ClosedDataProviderException extends Exception {
}
