/*
 * Maps a domain person onto its Active Objects row for the shared AOEntityPersistence base. The
 * base uses copy() to fill a row and planOf() to learn the row's plan.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPersonPersistence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOPersonPersistence extends AOEntityPersistence<IPerson, AOPerson> implements PortfolioPersonPersistence {

    @Autowired
    public AOPersonPersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOPerson.class);
    }

    @Override
    protected void copy(IPerson from, AOPerson to) throws PersistenceException {
        to.setTitle(from.getTitle());
        to.setDetails(from.getDetails());
        // A null Optional and an absent one are both stored as a null column.
        to.setExternalPersonId(from.getExternalId() == null ? null : from.getExternalId().orNull());
        // The domain plan is turned into its stored row by the base class's stored() before being
        // linked.
        to.setAOPlan(stored(from.getPlan(), AOPlan.class));
    }

    @Override
    protected AOPlan planOf(AOPerson row) {
        return row.getAOPlan();
    }
}
