/*
 * Contract for reading plans, either those matching a set of ids or all of them.
 */
package com.atlassian.jpo.api.plans;

import com.atlassian.jpo.api.common.PortfolioException;

import java.util.List;
import java.util.Set;

public interface PlanListingService {
    List<Plan> getPlans(Set<Long> planIDs) throws PortfolioException;
    List<Plan> getAllPlans() throws PortfolioException;
}
