/*
 * Stand-in (stubs/): EclipseLink's H2 platform, writing boolean literals as TRUE/FALSE, which H2 2.x
 * requires (EclipseLink writes 1/0 in some queries, such as those with "1 = 1").
 */
package com.telsaria.cuba.core.sys.persistence;

import java.io.IOException;
import java.io.Writer;

public class H2Platform extends org.eclipse.persistence.platform.database.H2Platform {

    @Override
    protected void appendBoolean(Boolean bool, Writer writer) throws IOException {
        writer.write(bool ? "TRUE" : "FALSE");
    }
}
