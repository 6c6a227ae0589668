/*
 * Builds tasks for the mobile client with defaults filled in. Task type and priority come from the
 * cached default-entity configuration, the process comes from the task service, and an initiator
 * card role is added. Creation time and creator come from the current or substituted user.
 * cloneTask lets the task service copy an existing task and then only restamps the creation data.
 * Users and organizations are looked up through MobileDataSupplier queries.
 */
package com.telsaria.mobile.web.command;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.client.ClientConfiguration;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.security.entity.User;
import com.telsaria.mobile.web.service.MobileDataSupplier;
import com.telsaria.thesis.core.app.TaskmanService;
import com.telsaria.thesis.core.app.UserSessionTools;
import com.telsaria.thesis.core.config.DefaultEntityConfig;
import com.telsaria.thesis.core.entity.AbstractTask;
import com.telsaria.thesis.core.entity.Organization;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.CardRole;
import com.telsaria.workflow.core.entity.Proc;
import com.telsaria.workflow.core.entity.ProcRole;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TaskCreatorBean implements TaskCreator {
    private static final String AL_TASK_ENTITY = "al$Task";

    protected static final String ORGANIZATION_FIELD = "organization";
    private static final String EDIT_VIEW = "edit";
    private static final String UNKNOWN_USER = "Unknown user: ";
    private static final int FIRST_INDEX = 0;

    @Override
    public Task createTask() {
        Task newTask = AppBeans.get(Metadata.class).create(Task.class);
        DefaultEntityConfig defaultEntityConfig = AppBeans.get(ClientConfiguration.class)
                .getConfigCached(DefaultEntityConfig.class);
        newTask.setTaskType(defaultEntityConfig.getTaskTypeDefault());

        // The branch uses the metaclass of the created instance's runtime class, so the
        // organization is filled only when that metaclass is named al$Task.
        MetaClass metaClass = AppBeans.get(Metadata.class).getSession().getClassNN(newTask.getClass());
        String metaClassName = metaClass.getName();

        if (AL_TASK_ENTITY.equals(metaClassName)) {
            User currentOrSubstitutedUser = AppBeans.get(UserSessionSource.class)
                    .getUserSession().getCurrentOrSubstitutedUser();
            // A user with no matching employee record gets a null organization.
            newTask.setValue(ORGANIZATION_FIELD, getOrganizationByUser(currentOrSubstitutedUser));
        }

        createTask(newTask);

        return newTask;
    }

    @Override
    public Task cloneTask(AbstractTask task) {
        TaskmanService taskmanService = AppBeans.get("taskman_TaskmanService");
        Task filledTask = taskmanService.cloneTask(task);
        // Whatever the service copied into the creation fields is replaced by the current time and
        // the current or substituted user.
        setUserAndTimeData(filledTask);
        return filledTask;
    }


    /**
     * Returns the first organization reached through an employee record linked to the user, or
     * null for a null user or no match. With several matches, the query's result order decides
     * which one is taken.
     */
    protected Organization getOrganizationByUser(User user) {
        if (user == null) {
            return null;
        }
        LoadContext loadContext = new LoadContext(Organization.class);
        loadContext.setView(EDIT_VIEW);
        loadContext.setQueryString("select e.department.organization from df$Employee e " +
                "where e.user.id = :user").setParameter("user", user);
        MobileDataSupplier dataService = AppBeans.get(MobileDataSupplier.class);
        List<Organization> organizationList = dataService.loadList(loadContext);
        if (organizationList.isEmpty()) {
            return null;
        }
        return organizationList.get(FIRST_INDEX);
    }

    private void createTask(Task currentTask) {
        TaskmanService taskmanService = AppBeans.get("taskman_TaskmanService");
        // The process is set before the roles because the initiator role is matched against this
        // process's role codes.
        Proc proc = taskmanService.getDefaultProc();
        currentTask.setProc(proc);

        String initiator = getInitiator();

        // A null role list is replaced with an empty one so that updateCardRole can iterate over
        // it and append to it.
        if (currentTask.getRoles() == null) {
            currentTask.setRoles(new ArrayList<>());
        }
        for (ProcRole procRole : proc.getRoles()) {
            if ("10-Initiator".equals(procRole.getCode())) {
                if (initiator != null) {
                    updateCardRole(procRole, currentTask, initiator);
                }
            }
        }
        setPriorityField(currentTask);
        setUserAndTimeData(currentTask);
    }

    private String getInitiator() {
        UserSessionTools userSessionTools = AppBeans.get("thesis_UserSessionTools");
        // Users in the task_initiator role yield their lower-case login; others yield an empty
        // string, which still reaches updateCardRole.
        return userSessionTools.isCurrentUserInRole("task_initiator")
                ? AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser().getLoginLowerCase()
                : "";
    }

    private void setPriorityField(Task currentTask) {
        DefaultEntityConfig defaultEntityConfig = AppBeans.get(ClientConfiguration.class)
                .getConfigCached(DefaultEntityConfig.class);
        currentTask.setPriority(defaultEntityConfig.getPriorityDefault());
    }

    /**
     * One timestamp feeds all three creation fields, so they are equal; created-by, creator and
     * substituted creator all come from the current or substituted user.
     */
    private void setUserAndTimeData(Task currentTask) {
        Date createDate = AppBeans.get(TimeSource.class).currentTimestamp();
        currentTask.setCreateDate(createDate);
        currentTask.setCreateTs(createDate);
        currentTask.setCreateDateTime(createDate);
        User currentOrSubstitutedUser = AppBeans.get(UserSessionSource.class).getUserSession().getCurrentOrSubstitutedUser();
        currentTask.setCreatedBy(currentOrSubstitutedUser.getLoginLowerCase());
        currentTask.setCreator(currentOrSubstitutedUser);
        currentTask.setSubstitutedCreator(currentOrSubstitutedUser);
    }

    /**
     * An existing card role with the same code is reused. With a non-empty login, the user is
     * looked up and assigned, and an unknown login throws. With an empty login, as for a
     * non-initiator, a role with no user is added only if none exists yet.
     */
    private void updateCardRole(ProcRole procRole, Task task, String userForRole) {
        List<CardRole> roles = task.getRoles();
        CardRole cardRole = null;
        for (CardRole role : roles) {
            if (role.getCode().equals(procRole.getCode())) {
                cardRole = role;
                break;
            }
        }
        if (!StringUtils.isEmpty(userForRole)) {
            User user = findUserByNameOrEmail(userForRole);
            if (user == null) {
                throw new RuntimeException(UNKNOWN_USER + userForRole);
            }
            if (cardRole == null) {
                cardRole = createCardRole(procRole, task, user);
                task.getRoles().add(cardRole);
            } else {
                cardRole.setUser(user);
            }
        } else {
            if (cardRole == null) {
                cardRole = createCardRole(procRole, task, null);
                task.getRoles().add(cardRole);
            }
        }
    }

    /**
     * New card roles notify by email and link back to the task; the user may be null.
     */
    private CardRole createCardRole(ProcRole procRole, Task task, User user) {
        CardRole newCardRole = AppBeans.get(Metadata.class).create(CardRole.class);
        newCardRole.setUser(user);
        newCardRole.setProcRole(procRole);
        newCardRole.setCode(procRole.getCode());
        newCardRole.setCard(task);
        newCardRole.setNotifyByEmail(true);
        return newCardRole;
    }

    /**
     * The lower-cased value is compared with both the lower-case login and the email; the first
     * match is returned, or null when there is none.
     */
    private User findUserByNameOrEmail(String user) {
        LoadContext ctx = new LoadContext(User.class);
        ctx.setQueryString("select u from sec$User u where u.loginLowerCase = :name or u.email = :name")
                .setParameter("name", user.toLowerCase());
        ctx.setView("_local");
        MobileDataSupplier dataService = AppBeans.get(MobileDataSupplier.class);
        List<User> entities = dataService.loadList(ctx);
        return entities.isEmpty() ? null : entities.iterator().next();
    }
}
