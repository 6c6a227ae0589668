/*
 * Web-layer settings under the mobile.web. prefix. The trusted-client password and the session
 * timeout use explicit mobile.* keys, while Kerberos and fetch size follow the prefix.
 */
package com.telsaria.mobile.web;

import com.telsaria.cuba.core.config.Config;
import com.telsaria.cuba.core.config.Prefix;
import com.telsaria.cuba.core.config.Property;
import com.telsaria.cuba.core.config.Source;
import com.telsaria.cuba.core.config.SourceType;
import com.telsaria.cuba.core.config.defaults.DefaultBoolean;
import com.telsaria.cuba.core.config.defaults.DefaultInt;
import com.telsaria.cuba.core.config.defaults.DefaultString;

@Source(type = SourceType.APP)
@Prefix("mobile.web.")
public interface MobileWebConfig extends Config {

    @Property("mobile.trustedClientPassword")
    @DefaultString("")
    String getTrustedClientPassword();

    /**
     * The default 30 * 60 is 1800 seconds.
     */
    @Property("mobile.httpSessionExpirationTimeoutSec")
    @DefaultInt(30 * 60)
    int getHttpSessionExpirationTimeoutSec();

    @DefaultBoolean(false)
    boolean getIsKerberos();

    @DefaultInt(50)
    int getDefaultFetchSize();
}
