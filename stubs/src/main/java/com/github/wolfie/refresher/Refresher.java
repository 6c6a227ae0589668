/*
 * Stand-in (stubs/) for the Refresher add-on: makes the browser call the server every interval and
 * runs its listeners on each call (a Vaadin progress indicator in polling mode does the calling).
 */
package com.github.wolfie.refresher;

import com.vaadin.Application;
import com.vaadin.service.ApplicationContext;
import com.vaadin.ui.ProgressIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The indicator is sized to nothing but stays visible, since the client stops polling for an
 * invisible component. The listeners run at the start of every UIDL request of the application,
 * before the response is painted, so what they change is sent back with that response.
 */
public class Refresher extends ProgressIndicator {

    private static final String UIDL_PATH = "/UIDL";
    private static final String NO_SIZE = "0px";

    private final List<RefreshListener> listeners = new ArrayList<RefreshListener>();
    private final ApplicationContext.TransactionListener requestListener = new RequestListener();

    public Refresher() {
        setIndeterminate(true);
        setWidth(NO_SIZE);
        setHeight(NO_SIZE);
    }

    public void setRefreshInterval(long milliseconds) {
        setPollingInterval((int) milliseconds);
    }

    public void addListener(RefreshListener listener) {
        listeners.add(listener);
    }

    @Override
    public void attach() {
        super.attach();
        ApplicationContext context = getApplication().getContext();
        if (context != null) {
            context.removeTransactionListener(requestListener);
            context.addTransactionListener(requestListener);
        }
    }

    @Override
    public void detach() {
        ApplicationContext context = getApplication() == null ? null : getApplication().getContext();
        if (context != null) {
            context.removeTransactionListener(requestListener);
        }
        super.detach();
    }

    private void fireRefresh() {
        for (RefreshListener listener : new ArrayList<RefreshListener>(listeners)) {
            listener.refresh(this);
        }
    }

    private static boolean isUidlRequest(Object transactionData) {
        if (!(transactionData instanceof HttpServletRequest)) {
            return false;
        }
        String path = ((HttpServletRequest) transactionData).getPathInfo();
        return path != null && (path.startsWith(UIDL_PATH + "/") || path.endsWith(UIDL_PATH));
    }

    private class RequestListener implements ApplicationContext.TransactionListener {

        @Override
        public void transactionStart(Application application, Object transactionData) {
            // This fires on every UIDL request of the application, not just on this component's
            // polls, unlike the add-on, which fires only when its own client calls.
            if (application == getApplication() && isUidlRequest(transactionData)) {
                fireRefresh();
            }
        }

        @Override
        public void transactionEnd(Application application, Object transactionData) {
        }
    }

    public interface RefreshListener extends Serializable {
        void refresh(Refresher source);
    }
}
