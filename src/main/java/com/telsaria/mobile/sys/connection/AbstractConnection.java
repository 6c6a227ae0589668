package com.telsaria.mobile.sys.connection;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.security.app.LoginService;
import com.telsaria.cuba.security.global.UserSession;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Keeps the user session, the status and the listeners of a connection; subclasses decide how a
 * login is made and pass the opened session to {@link #update(UserSession)}.
 */
public abstract class AbstractConnection implements Connection {

    private UserSession session;

    private boolean connected;

    private ConnectionStatus connectionStatus = ConnectionStatus.CREATED;

    /**
     * Listeners are kept in the order they were added. One added twice is told twice, and remove
     * drops only its first entry.
     */
    private List<ConnectionListener> listeners = new ArrayList<>();

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Nullable
    @Override
    public UserSession getSession() {
        return session;
    }

    @Override
    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    protected void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    protected LoginService getLoginService() {
        return AppBeans.get(LoginService.NAME);
    }

    /**
     * Stores the opened session, marks the connection connected and tells the listeners.
     */
    protected void update(UserSession session) throws LoginException,
            com.telsaria.cuba.security.global.LoginException {
        this.session = session;
        // A null session leaves the connection disconnected, and the listeners are still told.
        this.connected = session != null;
        fireConnectionStateChanged();
    }

    /**
     * Ends the server session, if any, and goes back to disconnected.
     *
     * @return the id of the ended session, or null when there was none
     */
    @Override
    public String logout() {
        // The fields are cleared before the server logout, so the connection reads as disconnected
        // even if that call throws.
        UserSession ended = session;
        session = null;
        connected = false;
        connectionStatus = ConnectionStatus.DISCONNECTED;
        // With no session there is nothing to end, and the listeners are not told.
        if (ended == null)
            return null;
        getLoginService().logout(ended);
        try {
            fireConnectionStateChanged();
        } catch (LoginException | com.telsaria.cuba.security.global.LoginException e) {
            // logout declares no checked exception, so a listener's login exception comes out
            // wrapped.
            throw new IllegalStateException(e);
        }
        return ended.getId().toString();
    }

    private void fireConnectionStateChanged() throws LoginException,
            com.telsaria.cuba.security.global.LoginException {
        // The loop runs over a copy, so a listener may add or remove listeners while being told.
        for (ConnectionListener listener : new ArrayList<>(listeners)) {
            listener.connectionStateChanged(this);
        }
    }
}
