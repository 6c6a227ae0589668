/*
 * Stand-in (stubs/) for the platform's ByteArrayDataProvider: hands out a byte array as a stream
 * (for downloads).
 */
package com.telsaria.cuba.gui.export;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayDataProvider {

    private final byte[] data;

    public ByteArrayDataProvider(byte[] data) {
        this.data = data;
    }

    /** A new stream over the whole array on every call. */
    public InputStream provide() throws ClosedDataProviderException {
        return new ByteArrayInputStream(data);
    }
}
