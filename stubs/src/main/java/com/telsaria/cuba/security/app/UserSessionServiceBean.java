/*
 * Stand-in (stubs/) for the platform's UserSessionService: the open sessions, and the messages the
 * server keeps for the current user (sec$UserMessage), handed out once.
 */
package com.telsaria.cuba.security.app;

import com.telsaria.cuba.core.app.DataService;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.entity.UserMessage;
import com.telsaria.cuba.security.global.UserSession;

import java.util.List;
import java.util.UUID;

public class UserSessionServiceBean implements UserSessionService {

    private final DataService dataService;
    private final UserSessions userSessions;

    public UserSessionServiceBean(DataService dataService, UserSessions userSessions) {
        this.dataService = dataService;
        this.userSessions = userSessions;
    }

    @Override
    public UserSession getUserSession(UUID sessionId) {
        return userSessions.get(sessionId);
    }

    @Override
    public String getMessages() {
        UserSession session = userSessions.get(AppBeans.get(UserSessionSource.class).getUserSession().getId());
        LoadContext ctx = new LoadContext(UserMessage.class);
        ctx.setQueryString("select m from sec$UserMessage m where m.user.id = :user order by m.createTs")
                .setParameter("user", session.getUser());
        List<Entity> messages = dataService.loadList(ctx);
        if (messages.isEmpty())
            return null;
        StringBuilder text = new StringBuilder();
        for (Entity message : messages) {
            text.append(text.length() > 0 ? "<br/>" : "").append(((UserMessage) message).getText());
        }
        CommitContext removal = new CommitContext();
        removal.setRemoveInstances(messages);
        dataService.commit(removal);
        return text.toString();
    }
}
