/*
 * Maps a domain resource onto its Active Objects row for AOEntityPersistence. copy() links the
 * stored person and team rows, and planOf() reaches the plan through the team, so a row needs a
 * team.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioResourcePersistence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOResourcePersistence extends AOEntityPersistence<IResource, AOResource> implements PortfolioResourcePersistence {

    @Autowired
    public AOResourcePersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOResource.class);
    }

    /**
     * A new resource goes last in its team.
     */
    @Override
    protected void copy(IResource from, AOResource to) throws PersistenceException {
        to.setAvailability(from.getAvailability());
        to.setAOPerson(stored(from.getPerson(), AOPerson.class));
        AOTeam team = stored(from.getTeam(), AOTeam.class);
        // Sort order is set only once, so an update keeps the row's position. If the domain value
        // is null, the count of rows already on the team is used: with three members, the new one
        // gets 3. The count runs before setAOTeam below, so a new row is not yet part of it.
        if (to.getSortOrder() == null) {
            to.setSortOrder(from.getSortOrder() != null ? from.getSortOrder()
                    : (long) AOQueries.findBy(entityManager(), AOResource.class, "aoteam", team).size());
        }
        to.setAOTeam(team);
    }

    @Override
    protected AOPlan planOf(AOResource row) {
        return row.getAOTeam().getAOPlan();
    }
}
