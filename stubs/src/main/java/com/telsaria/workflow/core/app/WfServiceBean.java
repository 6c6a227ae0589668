/*
 * Stand-in (stubs/) for the platform's WfService: a small workflow engine over the process
 * definitions (ProcessDefinition). A state's assignments go to the users of the card role the state
 * names, each with a notification; finishing an assignment with an outcome closes the state's
 * assignments and enters the outcome's next state.
 */
package com.telsaria.workflow.core.app;

import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.Messages;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.core.sys.persistence.Persistence;
import com.telsaria.cuba.security.app.UserSessions;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.thesis.core.app.ResolutionServiceBean;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Assignment;
import com.telsaria.workflow.core.entity.Card;
import com.telsaria.workflow.core.entity.CardInfo;
import com.telsaria.workflow.core.entity.CardProc;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.ProcFamily;
import com.telsaria.workflow.core.entity.ProcVariable;
import com.telsaria.workflow.core.global.AssignmentInfo;

import javax.persistence.EntityManager;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WfServiceBean implements WfService {

    private static final String START_COMMENT = "startProcessComment";

    private final Persistence persistence;
    private final UserSessions userSessions;

    public WfServiceBean(Persistence persistence, UserSessions userSessions) {
        this.persistence = persistence;
        this.userSessions = userSessions;
    }

    @Override
    public Set<AssignmentInfo> getAssignmentInfos(Card card) {
        userSessions.checkCurrent();
        UUID userId = currentUser().getId();
        return persistence.inTransaction(em -> {
            Set<AssignmentInfo> infos = new LinkedHashSet<>();
            for (Assignment a : openAssignments(em, card.getId())) {
                if (!a.getUser().getId().equals(userId))
                    continue;
                ProcessDefinition.State state = definition(a.getCard()).getState(a.getName());
                infos.add(new AssignmentInfo(a.getId(), a.getCard(), state.getActionIds()));
            }
            return infos;
        });
    }

    @Override
    public AssignmentInfo getAssignmentInfo(Card card) {
        Set<AssignmentInfo> infos = getAssignmentInfos(card);
        return infos.isEmpty() ? null : infos.iterator().next();
    }

    @Override
    public void startProcess(Card card) {
        userSessions.checkCurrent();
        Map<String, Object> variables = card.getInitialProcessVariables();
        User user = currentUser();
        persistence.inTransaction(em -> {
            Card stored = em.find(Card.class, card.getId());
            if (stored.getJbpmProcessId() != null)
                throw new IllegalStateException("The process of the card is already started");
            stored.setJbpmProcessId(UUID.randomUUID().toString());
            if (stored.getProcFamily() == null) {
                ProcFamily family = new ProcFamily();
                family.setCard(stored);
                em.persist(family);
                stored.setProcFamily(family);
            }
            CardProc cardProc = new CardProc();
            cardProc.setCard(stored);
            cardProc.setProc(stored.getProc());
            em.persist(cardProc);
            if (variables != null)
                storeVariables(em, stored, variables);
            Assignment started = newAssignment(stored, em.find(User.class, user.getId()), "Started");
            started.setFinished(now());
            started.setFinishedByUser(started.getUser());
            started.setOutcome("Ok");
            started.setComment(variables == null ? null : (String) variables.get(START_COMMENT));
            em.persist(started);
            enter(em, stored, definition(stored).getStartState());
            return null;
        });
    }

    @Override
    public void finishAssignment(UUID assignmentId, String outcome, String comment, Card subProcCard) {
        userSessions.checkCurrent();
        User user = currentUser();
        persistence.inTransaction(em -> {
            Assignment assignment = em.find(Assignment.class, assignmentId);
            if (assignment.getFinished() != null)
                throw new IllegalStateException("The assignment is already finished");
            finish(em, assignment, outcome, comment, em.find(User.class, user.getId()));
            return null;
        });
    }

    @Override
    public void cancelProcess(Card card) {
        userSessions.checkCurrent();
        persistence.inTransaction(em -> {
            Card stored = em.find(Card.class, card.getId());
            closeOpenAssignments(em, stored);
            stored.setState(",Canceled,");
            return null;
        });
    }

    @Override
    public void removeSubProcCard(Card card) {
        userSessions.checkCurrent();
        persistence.inTransaction(em -> {
            Card stored = em.find(Card.class, card.getId());
            if (stored != null) {
                for (CardRole role : stored.getRoles())
                    em.remove(role);
                em.remove(stored);
            }
            return null;
        });
    }

    @Override
    public void deleteNotifications(Card card, User user) {
        userSessions.checkCurrent();
        persistence.inTransaction(em -> em.createQuery(
                "delete from wf$CardInfo ci where ci.card.id = :card and ci.user.id = :user")
                .setParameter("card", card.getId()).setParameter("user", user.getId()).executeUpdate());
    }

    @Override
    public Map<String, Object> getProcessVariables(Card card) {
        userSessions.checkCurrent();
        return persistence.inTransaction(em -> variableMap(em, card.getId()));
    }

    @Override
    public void setProcessVariables(Card card, Map<String, Object> variables) {
        userSessions.checkCurrent();
        persistence.inTransaction(em -> {
            storeVariables(em, em.find(Card.class, card.getId()), variables);
            return null;
        });
    }

    private void finish(EntityManager em, Assignment assignment, String outcome, String comment, User user) {
        Card card = assignment.getCard();
        String next = definition(card).getState(assignment.getName()).getNextState(outcome);
        assignment.setOutcome(outcome);
        assignment.setComment(comment);
        assignment.setFinishedByUser(user);
        closeOpenAssignments(em, card);
        enter(em, card, next);
    }

    /**
     * The card enters the state: its assignments and notifications are made for the state's role. A
     * task that ends finishes the assignment of its parent card that waits for it (ResolutionService).
     */
    private void enter(EntityManager em, Card card, String stateName) {
        card.setState("," + stateName + ",");
        String role = definition(card).getState(stateName).getRole();
        if (role == null) {
            finishWaitingAssignment(em, card);
            return;
        }
        Messages messages = AppBeans.get(Messages.class);
        String stateCaption = messages.getMessage(card.getProc().getMessagesPack(), stateName);
        for (CardRole cardRole : card.getRoles()) {
            if (role.equals(cardRole.getCode()) && cardRole.getUser() != null) {
                em.persist(newAssignment(card, cardRole.getUser(), stateName));
                CardInfo info = new CardInfo();
                info.setCard(card);
                info.setUser(cardRole.getUser());
                info.setCreateTs(now());
                info.setDescription(stateCaption + ": " + card.getDescription());
                em.persist(info);
            }
        }
    }

    private void finishWaitingAssignment(EntityManager em, Card task) {
        Card parent = task.getParentCard();
        if (parent == null)
            return;
        Map<String, Object> variables = variableMap(em, parent.getId());
        if (!task.getId().equals(variables.get(ResolutionServiceBean.WAITING_TASK)))
            return;
        Assignment waiting = em.find(Assignment.class, variables.get(ResolutionServiceBean.WAITING_ASSIGNMENT));
        if (waiting != null && waiting.getFinished() == null)
            finish(em, waiting, "Ok", task.getDescription(), waiting.getUser());
    }

    private Assignment newAssignment(Card card, User user, String name) {
        Assignment assignment = new Assignment();
        assignment.setCard(card);
        assignment.setProc(card.getProc());
        assignment.setUser(user);
        assignment.setName(name);
        assignment.setCreateTs(now());
        if (card instanceof Task)
            assignment.setDueDate(((Task) card).getFinishDateTimePlan());
        return assignment;
    }

    private void closeOpenAssignments(EntityManager em, Card card) {
        for (Assignment open : openAssignments(em, card.getId())) {
            if (open.getCard().equals(card))
                open.setFinished(now());
        }
    }

    /** The open assignments of the card and of the cards of its process family. */
    private static List<Assignment> openAssignments(EntityManager em, UUID cardId) {
        return em.createQuery("select a from wf$Assignment a where a.finished is null and (a.card.id = :card"
                + " or a.card.id in (select c.id from wf$Card c where c.procFamily.card.id = :card)) order by a.createTs",
                Assignment.class).setParameter("card", cardId).getResultList();
    }

    private static List<ProcVariable> variables(EntityManager em, UUID cardId) {
        return em.createQuery("select v from wf$ProcVariable v where v.card.id = :card", ProcVariable.class)
                .setParameter("card", cardId).getResultList();
    }

    private static Map<String, Object> variableMap(EntityManager em, UUID cardId) {
        Map<String, Object> map = new HashMap<>();
        for (ProcVariable variable : variables(em, cardId))
            map.put(variable.getName(), variable.getValue());
        return map;
    }

    private static void storeVariables(EntityManager em, Card card, Map<String, Object> values) {
        List<ProcVariable> stored = variables(em, card.getId());
        for (Map.Entry<String, Object> value : values.entrySet()) {
            ProcVariable variable = stored.stream().filter(v -> v.getName().equals(value.getKey())).findFirst().orElse(null);
            if (variable == null) {
                variable = new ProcVariable();
                variable.setCard(card);
                variable.setName(value.getKey());
                em.persist(variable);
            }
            variable.setValue(value.getValue());
        }
    }

    private static ProcessDefinition definition(Card card) {
        return ProcessDefinition.get(card.getProc().getJbpmProcessKey());
    }

    private static User currentUser() {
        return AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser();
    }

    private static Date now() {
        return AppBeans.get(TimeSource.class).currentTimestamp();
    }
}
