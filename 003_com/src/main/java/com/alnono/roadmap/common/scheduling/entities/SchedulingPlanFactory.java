package com.alnono.roadmap.common.scheduling.entities;

import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;

import javax.annotation.Nullable;

/**
 * Reads a stored plan with all its content, as the scheduling sees it.
 */
public class SchedulingPlanFactory {

    private final PortfolioPlanPersistence planPersistence;

    public SchedulingPlanFactory(PortfolioPlanPersistence planPersistence) {
        this.planPersistence = planPersistence;
    }

    /**
     * Returns null when no plan has the id.
     */
    @Nullable
    public FullContentSchedulingPlan create(String planId) throws PersistenceException {
        return (FullContentSchedulingPlan) planPersistence.get(planId);
    }
}
