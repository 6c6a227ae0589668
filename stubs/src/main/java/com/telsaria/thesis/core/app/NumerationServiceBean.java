/*
 * Stand-in (stubs/) for the platform's NumerationService: consecutive numbers per kind of card; the
 * first number follows the highest number the cards of that kind already have.
 */
package com.telsaria.thesis.core.app;

import com.telsaria.cuba.core.sys.persistence.Persistence;
import com.telsaria.thesis.core.entity.Numerator;
import com.telsaria.thesis.core.entity.Task;
import com.telsaria.workflow.core.entity.Card;

import javax.persistence.LockModeType;
import java.util.List;

public class NumerationServiceBean implements NumerationService {

    private final Persistence persistence;

    public NumerationServiceBean(Persistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public synchronized String getNextNumber(Card card) {
        String entityName = card.getMetaClass().getName();
        return persistence.inTransaction(em -> {
            List<Numerator> found = em.createQuery("select n from df$Numerator n where n.entityName = :name", Numerator.class)
                    .setParameter("name", entityName).setLockMode(LockModeType.PESSIMISTIC_WRITE).getResultList();
            Numerator numerator;
            if (found.isEmpty()) {
                numerator = new Numerator();
                numerator.setEntityName(entityName);
                numerator.setLastNumber(highestNumber(em, card, entityName));
                em.persist(numerator);
            } else {
                numerator = found.get(0);
            }
            numerator.setLastNumber(numerator.getLastNumber() + 1);
            return String.valueOf(numerator.getLastNumber());
        });
    }

    private static int highestNumber(javax.persistence.EntityManager em, Card card, String entityName) {
        String attribute = card instanceof Task ? "num" : "number";
        int highest = 0;
        for (Object number : em.createQuery("select e." + attribute + " from " + entityName + " e").getResultList()) {
            if (number != null && number.toString().matches("\\d{1,9}"))
                highest = Math.max(highest, Integer.parseInt(number.toString()));
        }
        return highest;
    }
}
