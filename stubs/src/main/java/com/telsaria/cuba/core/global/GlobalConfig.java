/*
 * Stand-in (stubs/) for the platform's global settings.
 */
package com.telsaria.cuba.core.global;

import com.telsaria.cuba.core.config.Config;
import com.telsaria.cuba.core.config.Prefix;
import com.telsaria.cuba.core.config.Source;
import com.telsaria.cuba.core.config.SourceType;
import com.telsaria.cuba.core.config.defaults.DefaultString;

@Source(type = SourceType.APP)
@Prefix("cuba.")
public interface GlobalConfig extends Config {

    /** Base address of the web application that external links open. */
    @DefaultString("http://localhost:8080/app-mobile")
    String getWebAppUrl();
}
