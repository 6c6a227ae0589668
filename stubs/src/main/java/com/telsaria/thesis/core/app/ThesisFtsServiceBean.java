/*
 * Stand-in (stubs/) for the platform's full-text search: the cards of the given entities with the
 * term (ignoring case) in one of their text attributes, newest first; entities the user may not read
 * give no hits.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.app.DataServiceBean;
import com.telsaria.cuba.core.sys.persistence.Persistence;
import com.telsaria.thesis.core.entity.filter.RangeSearchResult;

import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThesisFtsServiceBean implements ThesisFtsService {

    private final Persistence persistence;

    public ThesisFtsServiceBean(Persistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public RangeSearchResult pagedSearch(String searchTerm, List<String> entityNames) {
        String pattern = "%" + searchTerm.toLowerCase() + "%";
        List<Map.Entry<String, UUID>> hits = new ArrayList<>();
        for (String entityName : entityNames) {
            String jpql = buildQuery(entityName);
            if (jpql == null || !DataServiceBean.isReadPermitted(entityName))
                continue;
            List<?> ids = persistence.inTransaction(em -> em.createQuery(jpql).setParameter("term", pattern).getResultList());
            for (Object id : ids)
                hits.add(new AbstractMap.SimpleEntry<>(entityName, (UUID) id));
        }
        return new RangeSearchResult(hits);
    }

    /** Null for an entity that is unknown or has no text attribute. */
    private String buildQuery(String entityName) {
        for (EntityType<?> type : persistence.getEntityManagerFactory().getMetamodel().getEntities()) {
            if (!type.getName().equals(entityName))
                continue;
            StringBuilder where = new StringBuilder();
            for (Attribute<?, ?> attribute : type.getAttributes()) {
                if (attribute.getJavaType() == String.class && !"createdBy".equals(attribute.getName()))
                    where.append(where.length() > 0 ? " or " : "").append("lower(e.").append(attribute.getName()).append(") like :term");
            }
            return where.length() == 0 ? null
                    : "select e.id from " + entityName + " e where " + where + " order by e.createTs desc";
        }
        return null;
    }
}
