package com.alnono.roadmap.common.scheduling.trafo.teams;

import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;

/**
 * Creates the resource groups of a plan's teams.
 */
public interface TeamsTransformer {

    TeamsTransformationResult createResourceGroups(SchedulingPlan plan, IResourceTypeMapping resourceTypeMapping);
}
