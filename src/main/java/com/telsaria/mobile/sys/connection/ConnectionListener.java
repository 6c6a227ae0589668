/*
 * Callback that receives the connection whose state changed; the handler may throw either login
 * exception type.
 */
package com.telsaria.mobile.sys.connection;

import java.io.Serializable;

public interface ConnectionListener extends Serializable {
    public void connectionStateChanged(Connection connection) throws LoginException, com.telsaria.cuba.security.global.LoginException;
}
