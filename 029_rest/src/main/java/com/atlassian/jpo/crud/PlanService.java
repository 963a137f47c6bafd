/*
 * Contract for plan CRUD. In DefaultPlanService, createPlan returns the value of the database
 * insert and getPlan gives absent when no row has the id.
 */
package com.atlassian.jpo.crud;

import com.atlassian.jpo.data.DataValidationException;
import com.atlassian.jpo.data.Plan;
import com.google.common.base.Optional;

public interface PlanService
{
    long createPlan(CreatePlanRequest request) throws PersistenceException;

    Optional<Plan> getPlan(EntityRequest request) throws PersistenceException;

    /**
     * False when there was no such plan.
     */
    boolean deletePlan(EntityRequest request) throws DataValidationException, PersistenceException;
}
