package com.atlassian.jpo.plan;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.plan.data.DeepPlan;
import com.google.common.base.Optional;

public interface PlanService
{
    long createPlan(CreatePlanRequest request) throws PersistenceException;

    Optional<DeepPlan> getPlan(EntityRequest request) throws PersistenceException;

    /**
     * Also deletes the plan's issue sources and scenario; false when there was no such plan.
     */
    boolean deletePlan(EntityRequest request) throws PersistenceException;
}
