package com.alnono.roadmap.common.data.entities.plans;

import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;

import java.util.List;

/**
 * A plan read with all its content, work items carrying their estimates.
 */
public interface FullContentSchedulingPlan extends IPlan, SchedulingPlan {

    @Override
    String getId();

    @Override
    IPlanConfiguration getPlanConfiguration();

    @Override
    List<? extends IEstimationEnrichedWorkItem> getWorkItems();

    List<? extends IEstimationEnrichedWorkItem> getEstimationEnrichedWorkItems();
}
