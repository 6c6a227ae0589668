/*
 * Logs a user in through the connection supplied by AppMobile, using the login, password and
 * locale from the parameters, and binds the resulting session to the security context. The command
 * registers itself as a listener on that connection, and the listener only logs when the state
 * becomes connected. The caller gets back the connection and the access status in a new parameter
 * bag.
 */
package com.telsaria.mobile.web.command;

import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.core.sys.SecurityContext;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.mobile.sys.connection.Connection;
import com.telsaria.mobile.sys.connection.ConnectionListener;
import com.telsaria.mobile.sys.connection.LoginException;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.transaction.TransactionParameters;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConnectCommand implements Command, ConnectionListener {

    private static Log log = LogFactory.getLog(ConnectCommand.class);
    private static final String DEFAULT_CONNECTION = "DefaultConnection";

    public static final String LOGIN = "login";
    public static final String PASSWD = "passwd";
    public static final String LANG = "lang";
    public static final String MD_5 = "md5";
    public static final String CONNECTION = "connection";
    private static final String CREATING_APP_WINDOW = "Creating AppWindow";
    public static final String ACCESS_STATUS = "accessStatus";

    /**
     * Starts at 0 and is returned as is under ACCESS_STATUS.
     */
    private Integer accessStatus = 0;

    /**
     * Each call registers this command as a listener on the connection returned by AppMobile.
     */
    private Connection createConnection() {
        Connection connection = AppMobile.get().getConnection();
        connection.addListener(this);
        log.debug(DEFAULT_CONNECTION);
        return connection;
    }

    @Override
    public TransactionParameters execute(TransactionParameters transactionParameters) {

        String login = (String) transactionParameters.get(LOGIN);
        String password = (String) transactionParameters.get(PASSWD);
        Locale locale = (Locale) transactionParameters.get(LANG);

        Connection connection = createConnection();
        // Either login exception is printed and execution continues, so a failed login still
        // returns the connection and the status.
        try {
            connection.login(login, password, locale);
        } catch (LoginException e) {
            e.printStackTrace();
        } catch (com.telsaria.cuba.security.global.LoginException e) {
            e.printStackTrace();
        }

        UserSession userSession = connection.getSession();
        // Without a session, as after a failed login, the security context is left unchanged.
        if (userSession != null) {
            AppContext.setSecurityContext(new SecurityContext(userSession));
        }
        TransactionParameters returnParam = new TransactionParameters();
        returnParam.put(CONNECTION, connection);
        returnParam.put(ACCESS_STATUS, accessStatus);

        return returnParam;
    }

    @Override
    public void connectionStateChanged(Connection connection) throws com.telsaria.cuba.security.global.LoginException {
        if (connection.isConnected()) {
            log.debug(CREATING_APP_WINDOW);
        }
    }

}
