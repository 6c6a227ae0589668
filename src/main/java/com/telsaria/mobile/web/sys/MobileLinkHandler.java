/*
 * Handles an incoming deep link in the mobile app. The request parameters may first be expanded
 * from a short URL. The screen and item parameters are then read, and the item is parsed into an
 * EntityLoadInfo. If the link names another user, a substitution check only shows a notification.
 * Otherwise the entity is loaded and opened in the main MobileMailWindow, its workflow
 * notifications for the acting user are deleted, and a warning appears if it is a Doc in an
 * unsupported state. Access, missing-screen and entity-access exceptions are passed to dedicated
 * handlers that receive the app.
 */
package com.telsaria.mobile.web.sys;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AccessDeniedException;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.EntityAccessException;
import com.telsaria.cuba.core.global.EntityLoadInfo;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.core.global.UuidProvider;
import com.telsaria.cuba.gui.NoSuchScreenException;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.cuba.security.entity.UserSubstitution;
import com.telsaria.mobile.web.AppMobile;
import com.telsaria.mobile.web.exception.AccessDeniedHandler;
import com.telsaria.mobile.web.exception.EntityAccessExceptionHandler;
import com.telsaria.mobile.web.exception.NoSuchScreenHandler;
import com.telsaria.mobile.web.pattern.abstractfactory.EnumCode;
import com.telsaria.mobile.web.pattern.abstractfactory.ViewModelSwitchFactoryService;
import com.telsaria.mobile.web.transaction.ViewModelParam;
import com.telsaria.mobile.web.ui.MobileMailWindow;
import com.telsaria.thesis.core.app.UrlService;
import com.telsaria.thesis.core.entity.Doc;
import com.telsaria.thesis.core.enums.DocState;
import com.telsaria.workflow.core.app.WfService;
import com.telsaria.workflow.core.entity.Card;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MobileLinkHandler implements Serializable {
    private static final long serialVersionUID = 3067643567208120222L;
    /**
     * A notification is shown after opening a Doc whose state id is in this list.
     */
    public final static List<String> NO_SUPPORTED_CARD_ACTIONS = Arrays.asList(
            DocState.Registration.getId(),
            DocState.ResolutionProcessing.getId());
    private static Log log = LogFactory.getLog(MobileLinkHandler.class);
    private static final String SCREEN = "screen";
    private static final String ITEM = "ITEM";
    private static final String USER = "user";

    private static final String SCREEN_ID_NOT_FOUND_IN_REQUEST_PARAMETERS =
            "ScreenId not found in request parameters";
    private static final String INVALID_ITEM_DEFINITION = "Invalid item definition: ";
    private static final String WARNING_USER_NOT_FOUND = "warning.userNotFound";
    private static final String WARNING_MSG = "warning.msg";
    /**
     * Finds the substituted user for the given user when the substitution is active at
     * currentDate. A null start or end date counts as open-ended.
     */
    private static final String SELECT_SEC_USERSUBSTITUTION = "select su from sec$UserSubstitution us join us.user u join us.substitutedUser su " +
            "where u.id = :id and su.id = :userId " +
            "and (us.endDate is null or us.endDate >= :currentDate) " +
            "and (us.startDate is null or us.startDate <= :currentDate)";
    private static final String SELECT_SEC_USER = "select u from sec$User u where u.id = :userId";
    private static final String ID = "id";
    private static final String USER_ID = "userId";
    private static final String CURRENT_DATE = "currentDate";
    private static final String EDIT = "edit";
    /**
     * Notification display time in milliseconds, so each notice stays for 10 seconds.
     */
    private static final int DELAY_MSEC = 10000;


    /**
     * This is the caller's map, not a copy. shortUrlProcess writes decoded parameters into it.
     */
    private Map<String, String> requestParams;
    protected AppMobile appMobile;
    protected DataService dataService;

    public MobileLinkHandler(AppMobile app, Map<String, String> requestParams) {
        this.appMobile = app;
        this.dataService = AppBeans.get(DataService.class);
        this.requestParams = requestParams;
    }

    public void handle() {
        try {
            // This must run before the parameters are read, because it may be what fills in screen
            // and item from a short link.
            shortUrlProcess();

            String screenName = requestParams.get(SCREEN);
            if (screenName == null) {
                log.warn(SCREEN_ID_NOT_FOUND_IN_REQUEST_PARAMETERS);
                return;
            }
            String itemStr;
            // The upper-case key is checked first, so if both ITEM and item are present, ITEM
            // wins.
            if(requestParams.get(ITEM) != null){
                itemStr = requestParams.get(ITEM);
            }else if(requestParams.get("item") != null){
                itemStr = requestParams.get("item");
            }else {
                itemStr = null;
            }

            // A link with a screen but no item ends here without any log entry, unlike a missing
            // screen.
            if(itemStr == null){
                return;
            }

            EntityLoadInfo info = EntityLoadInfo.parse(itemStr);
            if (info == null) {
                log.warn(INVALID_ITEM_DEFINITION + itemStr);
                return;
            }

            // A blank or malformed user parameter becomes null, so the link opens for the current
            // user.
            UUID userId = getUUID(requestParams.get(USER));
            // The comparison uses the current-or-substituted user, so a link for the user already
            // being substituted opens directly.
            if (userId != null && !isCurrentUser(userId)) {
                substituteUserAndOpenWindow(userId);
            } else {
                openWindow(info);
            }

        } catch (AccessDeniedException e) {
            new AccessDeniedHandler().handle(e, appMobile);
        } catch (NoSuchScreenException e) {
            new NoSuchScreenHandler().handle(e, appMobile);
        } catch (EntityAccessException e) {
            new EntityAccessExceptionHandler().handle(e, appMobile);
        }
    }

    private void substituteUserAndOpenWindow(final UUID userId) {

        // loadUser compares against the session's own user, not the substituted one. If the ids
        // match it returns that user; otherwise it searches active substitutions.
        User substitutedUser = loadUser(userId, appMobile.getConnection().getSession().getUser());

        if (substitutedUser != null) {
            Window.Notification notification = new Window.Notification(getMessage("switchUser"), Window.Notification.TYPE_WARNING_MESSAGE);
            notification.setDelayMsec(DELAY_MSEC);
            appMobile.getAppWindow().showNotification(notification);

        } else {
            Window.Notification notification = new Window.Notification(getMessage("accessDenied"));
            notification.setDelayMsec(DELAY_MSEC);
            appMobile.getAppWindow().showNotification(notification);
        }
    }

    private void openWindow(final EntityLoadInfo info) {
        Entity currentEntity = loadEntity(info);
        if(currentEntity != null){
            // The view model code is chosen from the entity by the switch factory service. The
            // flags below turn off up/down navigation in the opened view.
            ViewModelParam newTransactionParameters = new ViewModelParam(getViewModelCode(currentEntity));
            newTransactionParameters.put("reloadTask", currentEntity);
            newTransactionParameters.put("NavigationManager", "EntityManager");
            newTransactionParameters.put("HAS_NEXT_MOVE_UP", false);
            newTransactionParameters.put("HAS_NEXT_MOVE_DOWN", false);
            newTransactionParameters.put("DISABLE_NAVIGATION", true);
            MobileMailWindow mainWindow = (MobileMailWindow) appMobile.getAppWindow();
            mainWindow.initView(newTransactionParameters);

            // The entity is cast to Card here, so any linked entity that reaches this line must be
            // a Card subtype.
            removeNotification((Card) currentEntity);

            showMessages(currentEntity);
        } else {
            // A failed load has already been logged and returned null. It surfaces as
            // EntityAccessException, which handle routes to its handler.
            throw new EntityAccessException();
        }
    }

    private void shortUrlProcess() {
        // This only applies when "u" is the sole parameter. For example, u=abc resolves to a long
        // link that is split at '?' and then at '&'. Each key=value pair that splits into exactly
        // two pieces is added to the map, while pieces such as "flag" or "a=b=c" are skipped.
        if (requestParams.containsKey("u") && requestParams.size() == 1) {
            UrlService urlService = AppBeans.get("docflow_UrlService");
            String longLink = urlService.getLongUrlByShortUrl(requestParams.get("u"));

            String[] parts = longLink.split("\\?");
            if (parts.length > 1) {
                String[] paramParts = parts[1].split("&");
                for (String param : paramParts) {
                    if (param.split("=").length == 2) { //parse parameters from string (screen=mail&item=thesis$CmpTask-cf...)
                        requestParams.put(param.split("=")[0], param.split("=")[1]);
                    }
                }
            } else {
                log.error("Wrong url: " + longLink);
            }
        }
    }

    private void showMessages(Entity entity) {
        if (entity != null) {
            if (entity instanceof Doc) {
                String state = ((Doc) entity).getState();
                if (state != null && NO_SUPPORTED_CARD_ACTIONS.contains(state)) {
                    Window.Notification notification =
                            new Window.Notification(
                                    getMessage("notSupportedState"));
                    notification.setDelayMsec(DELAY_MSEC);
                    appMobile.getAppWindow()
                            .showNotification(notification);
                }
            }
        }
    }

    private String getMessage(String key) {
        // The key is prefixed with the class simple name. For example, "switchUser" is looked up
        // as "MobileLinkHandler.switchUser" in this class's message pack.
        return AppBeans.get(Messages.class).getMessage(MobileLinkHandler.class, MobileLinkHandler.class.getSimpleName() + "." + key);
    }

    private boolean isCurrentUser(UUID userId) {
        return appMobile.getConnection().getSession().getCurrentOrSubstitutedUser().getId().equals(userId);
    }
    private UUID getUUID(String id) {
        // Blank input and text that UuidProvider rejects with IllegalArgumentException both give
        // null rather than an exception.
        if (StringUtils.isBlank(id))
            return null;

        UUID uuid;
        try {
            uuid = UuidProvider.fromString(id);
        } catch (IllegalArgumentException e) {
            uuid = null;
        }
        return uuid;
    }

    /**
     * This is a protected hook, so subclasses can change how an entity maps to a view model code.
     */
    protected EnumCode getViewModelCode(Entity currentEntity){
        ViewModelSwitchFactoryService viewModelSwitchFactoryService = AppBeans.get("mobile_ViewModelSwitchFactoryService");
        return viewModelSwitchFactoryService.getViewModelCodeByEntity(currentEntity);
    }

    private void removeNotification(Card currentEntity) {
        WfService wfService = AppBeans.get("workflow_WfService");
        // Notifications are removed for the user currently being acted as, which is the
        // substituted user if there is one.
        User user = AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser();
        wfService.deleteNotifications(currentEntity, user);
    }

    private String getWarningMessage(User user) {
        if (user == null) {
            return AppBeans.get(Messages.class).getMessage(getClass(), WARNING_USER_NOT_FOUND);
        } else {
            // The user's name is used, falling back to the login when the name is blank.
            return AppBeans.get(Messages.class).formatMessage(getClass(), WARNING_MSG,
                    StringUtils.isBlank(user.getName()) ? user.getLogin() : user.getName());
        }
    }

    private User loadUser(UUID userId, User user) {
        // If the link targets the session's own account, no query is needed.
        if (user.getId().equals(userId))
            return user;
        LoadContext loadContext = new LoadContext(UserSubstitution.class);
        LoadContext.Query query = new LoadContext.Query(SELECT_SEC_USERSUBSTITUTION);
        // The id parameter is bound to the User entity itself, while userId is bound to a UUID.
        query.setParameter(ID, user);
        query.setParameter(USER_ID, userId);
        query.setParameter(CURRENT_DATE, AppBeans.get(TimeSource.class).currentTimestamp());
        loadContext.setQuery(query);

        List<User> users = dataService.loadList(loadContext);

        // Only the first match is used. Null means there is no active substitution.
        return users.isEmpty() ? null : users.get(0);
    }

    private Entity loadEntity(EntityLoadInfo info) {
        LoadContext ctx = new LoadContext(info.getMetaClass()).setId(info.getId());
        // Without a view name in the link, the "edit" view is used.
        if(info.getViewName() != null){
            ctx.setView(info.getViewName());
        } else {
            ctx.setView(EDIT);
        }
        try {
            return dataService.load(ctx);
        } catch (Exception e) {
            log.warn("Unable to load item: " + info, e);
            return null;
        }
    }

    private String getDialogMessage(User user) {
        return AppBeans.get(Messages.class).formatMessage(
                getClass(),
                "toSubstitutedUser.msg",
                StringUtils.isBlank(user.getName()) ? user.getLogin() : user.getName()
        );
    }

    /**
     * Unlike loadEntity, this fetches DataService from AppBeans each time and leaves the view
     * unset when none is given.
     */
    private Entity loadEntityInstance(EntityLoadInfo info) {
        DataService ds = AppBeans.get(DataService.class);

        LoadContext ctx = new LoadContext(info.getMetaClass()).setId(info.getId());
        if(info.getViewName() != null)
            ctx.setView(info.getViewName());

        try {
            return ds.load(ctx);
        } catch (Exception e) {
            log.warn("Unable to load item: " + info, e);
            return null;
        }
    }
}
