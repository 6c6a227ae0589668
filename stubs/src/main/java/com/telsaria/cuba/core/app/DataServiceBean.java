/*
 * Stand-in (stubs/) for the platform's DataService, on the stand-in's JPA database. JPQL runs as the
 * callers wrote it; parameters are bound the way the callers expect: an entity by its id, a
 * collection as the list of its values (entities by id, nulls left out), an empty collection
 * making "x in (:p)" false and "x not in (:p)" true. A call made for a user session the server no
 * longer knows fails with NoUserSessionException. Entities whose reading the user's roles deny
 * (ENTITY_OP "entityName:read") are not loaded.
 */
package com.telsaria.cuba.core.app;

import com.telsaria.chile.core.model.MetaClass;
import com.telsaria.cuba.core.entity.BaseUuidEntity;
import com.telsaria.cuba.core.entity.Entity;
import com.telsaria.cuba.core.global.AppBeans;
import com.telsaria.cuba.core.global.CommitContext;
import com.telsaria.cuba.core.global.LoadContext;
import com.telsaria.cuba.core.global.Metadata;
import com.telsaria.cuba.core.global.PersistenceHelper;
import com.telsaria.cuba.core.global.TimeSource;
import com.telsaria.cuba.core.global.UserSessionSource;
import com.telsaria.cuba.core.sys.persistence.Persistence;
import com.telsaria.cuba.security.app.UserSessions;
import com.telsaria.cuba.security.entity.EntityOp;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataServiceBean implements DataService {

    private final Persistence persistence;
    private final UserSessions userSessions;

    public DataServiceBean(Persistence persistence, UserSessions userSessions) {
        this.persistence = persistence;
        this.userSessions = userSessions;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A extends Entity> A load(LoadContext context) {
        userSessions.checkCurrent();
        if (!isReadPermitted(context.getMetaClass()))
            return null;
        if (context.getQuery() == null && context.getId() != null) {
            Class<?> javaClass = metaClass(context).getJavaClass();
            return (A) persistence.inTransaction(em -> em.find(javaClass, context.getId()));
        }
        List<A> list = loadList(context);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> List<A> loadList(LoadContext context) {
        userSessions.checkCurrent();
        if (!isReadPermitted(context.getMetaClass()))
            return new ArrayList<>();
        return persistence.inTransaction(em -> new ArrayList<>(createQuery(em, context).getResultList()));
    }

    @Override
    public Set<Entity> commit(CommitContext context) {
        userSessions.checkCurrent();
        return persistence.inTransaction(em -> {
            Set<Entity> result = new LinkedHashSet<>();
            for (Entity entity : context.getCommitInstances()) {
                if (PersistenceHelper.isNew(entity))
                    stampCreation(entity);
                result.add(em.merge(entity));
            }
            for (Entity entity : context.getRemoveInstances()) {
                Object stored = em.find(entity.getClass(), entity.getId());
                if (stored != null)
                    em.remove(stored);
                result.remove(entity);
            }
            return result;
        });
    }

    private Query createQuery(EntityManager em, LoadContext context) {
        LoadContext.Query query = context.getQuery();
        if (query == null) {
            String jpql = "select e from " + context.getMetaClass() + " e"
                    + (context.getId() != null ? " where e.id = :id" : "");
            Map<String, Object> params = new LinkedHashMap<>();
            if (context.getId() != null)
                params.put("id", context.getId());
            return bind(em, jpql, params, 0, 0);
        }
        return bind(em, query.getQueryString(), query.getParameters(), query.getFirstResult(), query.getMaxResults());
    }

    private static Query bind(EntityManager em, String jpql, Map<String, Object> params, int first, int max) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String name = param.getKey();
            if (!Pattern.compile(":" + Pattern.quote(name) + "\\b").matcher(jpql).find())
                continue;
            Object value = param.getValue();
            if (value instanceof Collection) {
                List<Object> items = new ArrayList<>();
                for (Object item : (Collection<?>) value) {
                    if (item != null)
                        items.add(toValue(item));
                }
                jpql = expandCollection(jpql, name, items, values);
            } else {
                values.put(name, toValue(value));
            }
        }
        Query query = em.createQuery(jpql);
        for (Map.Entry<String, Object> value : values.entrySet())
            query.setParameter(value.getKey(), value.getValue());
        if (first > 0)
            query.setFirstResult(first);
        if (max > 0)
            query.setMaxResults(max);
        return query;
    }

    private static String expandCollection(String jpql, String name, List<Object> items, Map<String, Object> values) {
        if (items.isEmpty()) {
            Matcher m = Pattern.compile("[\\w.]+\\s+(not\\s+)?in\\s*\\(\\s*:" + Pattern.quote(name) + "\\s*\\)",
                    Pattern.CASE_INSENSITIVE).matcher(jpql);
            StringBuffer sb = new StringBuffer();
            while (m.find())
                m.appendReplacement(sb, m.group(1) != null ? "1 = 1" : "1 = 0");
            m.appendTail(sb);
            return sb.toString();
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            names.append(i > 0 ? ", " : "").append(":").append(name).append("_").append(i);
            values.put(name + "_" + i, items.get(i));
        }
        return jpql.replaceAll(":" + Pattern.quote(name) + "\\b", Matcher.quoteReplacement(names.toString()));
    }

    /** Whether the current user's roles let them read the entity; without a user session, yes. */
    public static boolean isReadPermitted(String entityName) {
        UserSessionSource sessionSource = AppBeans.get(UserSessionSource.class);
        return !sessionSource.checkCurrentUserSession() || sessionSource.getUserSession()
                .isEntityOpPermitted(AppBeans.get(Metadata.class).getClassNN(entityName), EntityOp.READ);
    }

    private static Object toValue(Object value) {
        return value instanceof Entity ? ((Entity) value).getId() : value;
    }

    private static MetaClass metaClass(LoadContext context) {
        return AppBeans.get(Metadata.class).getClassNN(context.getMetaClass());
    }

    private static void stampCreation(Entity entity) {
        if (!(entity instanceof BaseUuidEntity))
            return;
        BaseUuidEntity base = (BaseUuidEntity) entity;
        if (base.getCreateTs() == null)
            base.setCreateTs(AppBeans.get(TimeSource.class).currentTimestamp());
        UserSessionSource sessionSource = AppBeans.get(UserSessionSource.class);
        if (base.getCreatedBy() == null && sessionSource.checkCurrentUserSession())
            base.setCreatedBy(sessionSource.getUserSession().getUser().getLogin());
    }
}
