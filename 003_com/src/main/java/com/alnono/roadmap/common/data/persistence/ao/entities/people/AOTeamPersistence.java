/*
 * Maps a domain team onto its Active Objects row for AOEntityPersistence, and updates velocity
 * settings in place. copy() writes every scalar field, links the stored plan and gives a new row a
 * sort order, while planOf() returns the plan relation. updateVelocitySettings() bypasses copy()
 * and writes only the three velocity fields of an existing team.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioTeamPersistence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOTeamPersistence extends AOEntityPersistence<ITeam, AOTeam> implements PortfolioTeamPersistence {

    @Autowired
    public AOTeamPersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOTeam.class);
    }

    /**
     * A new team goes last in its plan.
     */
    @Override
    protected void copy(ITeam from, AOTeam to) throws PersistenceException {
        to.setTitle(from.getTitle());
        to.setPlanningMode(from.getPlanningMode());
        to.setVelocity(from.getVelocity());
        to.setIncrementalAdjustment(from.getIncrementalAdjustment());
        to.setAutoAdjustToAbsences(from.getAutoAdjustToAbsences());
        AOPlan plan = stored(from.getPlan(), AOPlan.class);
        // Set only while empty, so updates keep the order. Without a domain value, the count of
        // teams already in the plan is used: a plan with two teams gives the new one 2. The count
        // is taken before setAOPlan links this row.
        if (to.getSortOrder() == null) {
            to.setSortOrder(from.getSortOrder() != null ? from.getSortOrder()
                    : (long) AOQueries.findBy(entityManager(), AOTeam.class, "aoplan", plan).size());
        }
        to.setAOPlan(plan);
    }

    @Override
    protected AOPlan planOf(AOTeam row) {
        return row.getAOPlan();
    }

    @Override
    public void updateVelocitySettings(String teamId, Double velocity, Double incrementalAdjustment,
                                       Boolean autoAdjustToAbsences) {
        AOTeam team = find(teamId).get();
        // Null arguments are stored as null; no other field of the team changes.
        team.setVelocity(velocity);
        team.setIncrementalAdjustment(incrementalAdjustment);
        team.setAutoAdjustToAbsences(autoAdjustToAbsences);
        team.save();
    }
}
