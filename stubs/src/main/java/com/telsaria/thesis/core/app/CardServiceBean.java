/*
 * Stand-in (stubs/) for the platform's CardService, over the stand-in's data.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.core.sys.persistence.Persistence;
import com.telsaria.cuba.security.app.UserSessions;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CardServiceBean implements CardService {

    private final Persistence persistence;
    private final UserSessions userSessions;

    public CardServiceBean(Persistence persistence, UserSessions userSessions) {
        this.persistence = persistence;
        this.userSessions = userSessions;
    }

    /** The users of the card's open assignments, by name (or login), comma-separated. */
    @Override
    public String getCurrentActorsNameOrLogin(Card card) {
        userSessions.checkCurrent();
        List<User> users = persistence.inTransaction(em -> em.createQuery(
                "select a.user from wf$Assignment a where a.card.id = :card and a.finished is null order by a.createTs", User.class)
                .setParameter("card", card.getId()).getResultList());
        Set<String> names = new LinkedHashSet<>();
        for (User user : users)
            names.add(user.getName() != null ? user.getName() : user.getLogin());
        return String.join(", ", names);
    }

    @Override
    public List<Card> loadChildCards(Card card) {
        userSessions.checkCurrent();
        return persistence.inTransaction(em -> em.createQuery(
                "select c from wf$Card c where c.parentCard.id = :card", Card.class)
                .setParameter("card", card.getId()).getResultList());
    }

    /** Deletes the card with what belongs to it; its child cards lose their parent. */
    @Override
    public void removeCard(Card card) {
        userSessions.checkCurrent();
        persistence.inTransaction(em -> {
            Card stored = em.find(Card.class, card.getId());
            if (stored == null)
                return null;
            for (String entity : new String[]{"wf$CardInfo", "wf$Assignment", "wf$CardRole", "wf$CardProc",
                    "wf$ProcVariable", "wf$CardAttachment"}) {
                em.createQuery("delete from " + entity + " x where x.card.id = :card")
                        .setParameter("card", stored.getId()).executeUpdate();
            }
            em.createQuery("update wf$Card c set c.parentCard = null where c.parentCard.id = :card")
                    .setParameter("card", stored.getId()).executeUpdate();
            em.createQuery("update wf$Card c set c.procFamily = null where c.id = :card")
                    .setParameter("card", stored.getId()).executeUpdate();
            em.createQuery("delete from wf$ProcFamily f where f.card.id = :card")
                    .setParameter("card", stored.getId()).executeUpdate();
            em.remove(em.find(Card.class, card.getId()));
            return null;
        });
    }

    /** The current user's open assignment on the card, or null. */
    @Override
    public Assignment findActiveAssignment(Card card) {
        userSessions.checkCurrent();
        User user = AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser();
        List<Assignment> assignments = persistence.inTransaction(em -> em.createQuery(
                "select a from wf$Assignment a where a.card.id = :card and a.user.id = :user and a.finished is null",
                Assignment.class).setParameter("card", card.getId()).setParameter("user", user.getId()).getResultList());
        return assignments.isEmpty() ? null : assignments.get(0);
    }
}
