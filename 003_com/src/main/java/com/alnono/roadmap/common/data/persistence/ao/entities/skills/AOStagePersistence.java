/*
 * Copies a stage from its interface form onto its ActiveObjects row. It resolves the plan to its
 * stored row and places a new stage after those already in the plan. It also lists a plan's stages
 * by plan id.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.skills;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStagePersistence;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOStagePersistence extends AOEntityPersistence<IStage, AOStage> implements PortfolioStagePersistence {

    @Autowired
    public AOStagePersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOStage.class);
    }

    /**
     * A new stage goes last in its plan.
     */
    @Override
    protected void copy(IStage from, AOStage to) throws PersistenceException {
        to.setTitle(from.getTitle());
        to.setColor(from.getColor());
        to.setPercentage(from.getPercentage());
        AOPlan plan = stored(from.getPlan(), AOPlan.class);
        // An update leaves an existing order alone. A stage added to a plan that already has two
        // stages, and brings no order of its own, gets order 2: the count of stage rows pointing
        // at that plan.
        if (to.getSortOrder() == null) {
            to.setSortOrder(from.getSortOrder() != null ? from.getSortOrder()
                    : (long) AOQueries.findBy(entityManager(), AOStage.class, "aoplan", plan).size());
        }
        to.setAOPlan(plan);
    }

    @Override
    protected AOPlan planOf(AOStage row) {
        return row.getAOPlan();
    }

    @Override
    public List<IStage> listCustom(String planId) {
        // Filters by the plan id string rather than by a plan row, and copies the sorted result
        // into a new list.
        return Lists.<IStage>newArrayList(AOQueries.findSorted(entityManager(), AOStage.class, "aoplan", planId));
    }
}
