package com.alnono.roadmap.jpo2.api.plans;

import com.alnono.roadmap.jpo2.api.Portfolio2Exception;

import java.util.List;
import java.util.Set;

/**
 * Lists plans of the newer planning plug-in.
 */
public interface PlanListingServiceBridge {

    /**
     * The plans with the given ids the current user may see.
     */
    List<Plan> getPlans(Set<Long> planIds) throws Portfolio2Exception;
}
