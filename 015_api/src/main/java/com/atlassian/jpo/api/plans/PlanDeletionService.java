/*
 * Contract to delete a plan by id; failures surface as PortfolioException.
 */
package com.atlassian.jpo.api.plans;

import com.atlassian.jpo.api.common.PortfolioException;

public interface PlanDeletionService {
    void deletePlan(long id) throws PortfolioException;
}
