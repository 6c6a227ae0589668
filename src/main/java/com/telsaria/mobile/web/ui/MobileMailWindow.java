/*
 * Builds the top-level TouchKit window with a localized caption, an offline timeout, a fixed
 * unscalable viewport and a Refresher. On each refresh the Refresher polls the user session
 * service and shows any messages as error notifications. setContent remembers the content when it
 * is an AbstractMainView, and initView forwards to it, so such content must be set before initView
 * is called.
 */
package com.telsaria.mobile.web.ui;

import com.github.wolfie.refresher.Refresher;
import com.google.common.collect.Iterators;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.security.app.UserSessionService;
import com.telsaria.cuba.security.global.NoUserSessionException;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.MobileAppConfigHelper;
import com.telsaria.mobile.web.mainview.AbstractMainView;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.vaadin.addon.touchkit.ui.TouchKitWindow;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Window;

import org.apache.commons.lang.StringUtils;

public class MobileMailWindow extends TouchKitWindow {


    private static final long serialVersionUID = 2570720186140950819L;
    
    private static final String THESIS_MOBILE_CAPTION = "thesisMobileWindowCaption";
    
    private static final int DELAY_MSEC = 18000;
    
	private AbstractMainView view;
	private Refresher refresher;
	
    public MobileMailWindow() {
        super();
        this.setCaption(getMessage(THESIS_MOBILE_CAPTION));
        this.setImmediate(true);
        this.setOfflineTimeout(MobileAppConfigHelper.getOfflineTimeout());
        initRefresher();
    	this.setViewPortInitialScale(1.0f);
    	this.setViewPortMaximumScale(1.0f);
    	this.setViewPortUserScalable(false);
    	this.setViewPortWidth("device-width");
    }
    
    /**
     * Returns at once if the refresher is already attached. Otherwise it builds the refresher only
     * on first use, with the configured interval and one listener, then attaches it, so calling
     * again never adds a second listener.
     */
    public void initRefresher() {
    	if(Iterators.contains(this.getComponentIterator(), refresher)){
    		return;
    	}
		if (refresher == null) {
			this.refresher = new Refresher();	
			refresher.setRefreshInterval(MobileAppConfigHelper.getPingInterval());
			refresher.addListener(new ChatRefreshListener());
		}
		this.addComponent(refresher);
    }
    
    public class ChatRefreshListener implements Refresher.RefreshListener {
		@Override
		public void refresh(final Refresher source) {
			boolean isConnected = ((AppMobile) getApplication()).isConnected();
			if (isConnected) {
				pingMe();
			}

		}
	}
    
    /**
     * A null or empty message string shows nothing, and a missing user session is swallowed so
     * later refreshes keep running.
     */
    private void pingMe() {
    	try {
		   final UserSessionService service = (UserSessionService) AppBeans.get("cuba_UserSessionService");
		   String serviceMessages = service.getMessages();
				if (StringUtils.isNotEmpty(serviceMessages)) {
					// The type argument chooses the Vaadin notification kind; HTML is allowed
					// because the messages may hold markup.
					Window.Notification notification=new Window.Notification(serviceMessages, Window.Notification.TYPE_ERROR_MESSAGE);
					notification.setHtmlContentAllowed(true);
					notification.setDelayMsec(DELAY_MSEC);
					getWindow().showNotification(notification);
				}
		} catch (NoUserSessionException e) {
		}
    }
    
    
    @Override
	public void setContent(ComponentContainer content) {
        if(content instanceof AbstractMainView)
        	view = (AbstractMainView)content;
        
        super.setContent(content);
    }

    /**
     * Throws NullPointerException if no AbstractMainView has been set as content yet.
     */
    public void initView(ViewModelParam param) {
        view.initView(param);
    }
        
    private String getMessage(String msg) {
		return AppMobile.get().getMessage(msg);
	}
}
