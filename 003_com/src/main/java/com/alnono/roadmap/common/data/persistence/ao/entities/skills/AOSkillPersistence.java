/*
 * Maps a skill from its interface form onto its ActiveObjects row for the shared entity
 * persistence base. It resolves the stage to its stored row and gives a new skill a position at
 * the end of that stage.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.skills;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioSkillPersistence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOSkillPersistence extends AOEntityPersistence<ISkill, AOSkill> implements PortfolioSkillPersistence {

    @Autowired
    public AOSkillPersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOSkill.class);
    }

    /**
     * A new skill goes last in its stage.
     */
    @Override
    protected void copy(ISkill from, AOSkill to) throws PersistenceException {
        to.setTitle(from.getTitle());
        to.setPercentage(from.getPercentage());
        AOStage stage = stored(from.getStage(), AOStage.class);
        // Only a row without a sort order gets one, so an update keeps the existing position. In a
        // stage that already holds three skills (orders 0, 1, 2), a skill that brings no order of
        // its own gets 3.
        if (to.getSortOrder() == null) {
            to.setSortOrder(from.getSortOrder() != null ? from.getSortOrder()
                    : (long) AOQueries.findBy(entityManager(), AOSkill.class, "aostage", stage).size());
        }
        to.setAOStage(stage);
    }

    @Override
    protected AOPlan planOf(AOSkill row) {
        // Assumes the row has a stage, because the plan is reached through it.
        return row.getAOStage().getAOPlan();
    }
}
