/*
 * Resolves the user session for the current thread in the mobile web client. When an AppMobile
 * instance is bound, the session comes from that app's Connection. Otherwise it falls back to the
 * thread's SecurityContext: first the session object cached there, then a lookup through
 * UserSessionService by session id. checkCurrentUserSession follows the same order as
 * getUserSession but reports a missing session as false instead of throwing. The fallback lookup
 * relies on userSessionService having been set through the setter.
 */
package com.telsaria.mobile.web.service;

import com.telsaria.cuba.core.sys.AbstractUserSessionSource;
import com.telsaria.cuba.core.sys.AppContext;
import com.telsaria.cuba.core.sys.SecurityContext;
import com.telsaria.cuba.security.app.UserSessionService;
import com.telsaria.cuba.security.global.NoUserSessionException;
import com.telsaria.cuba.security.global.UserSession;
import com.telsaria.mobile.sys.connection.Connection;
import com.telsaria.mobile.web.AppMobile;

import java.util.UUID;

import javax.annotation.ManagedBean;

/**
 * Bean providing information about current user.
 */
	@ManagedBean("cuba_UserSessionSource")
	public class MobileUserSessionSource extends AbstractUserSessionSource {

	    private UserSessionService userSessionService;

	    public void setUserSessionService(UserSessionService userSessionService) {
	    	this.userSessionService = userSessionService;
	    }

	    @Override
	    public boolean checkCurrentUserSession() {
	        if (AppMobile.isBound()) {

	            Connection connection = AppMobile.get().getConnection();
	            // Both conditions are needed because a connected Connection may not yet hold a
	            // session.
	            return connection.isConnected() &&  connection.getSession() != null;
	        } else {
	            SecurityContext securityContext = AppContext.getSecurityContext();
	            if (securityContext == null)
	                return false;
	            if (securityContext.getSession() != null)
	                return true;
	            // The remote lookup is only used to confirm that the session id is still known.
	            // Any exception, including a missing session, turns into false.
	            try {
	                userSessionService.getUserSession(securityContext.getSessionId());
	                return true;
	            } catch (Exception e) {
	                return false;
	            }
	        }
	    }

	    @Override
	    public UserSession getUserSession() {
	        if (AppMobile.isBound()) {
	            Connection connection = AppMobile.get().getConnection();
	            UserSession session = connection.getSession();
	            if (session == null) {
	                // The exception carries a fresh random UUID, since the connection has no
	                // session id to report here.
	                throw new NoUserSessionException(UUID.randomUUID());
	            }
	            return session;
	        } else {
	            SecurityContext securityContext = AppContext.getSecurityContext();
	            if (securityContext == null)
	                throw new IllegalStateException("No security context bound to the current thread (mobile app)");
	            if (securityContext.getSession() != null)
	                return securityContext.getSession();
	            // Unlike the check method, failures from the service propagate to the caller.
	            return userSessionService.getUserSession(securityContext.getSessionId());
	        }
	    }
	}
