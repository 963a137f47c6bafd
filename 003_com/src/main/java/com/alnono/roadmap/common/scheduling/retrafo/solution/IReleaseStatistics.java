package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.util.collection.PositivePrimitivesMap;

import javax.annotation.Nullable;

/**
 * The statistics of one release; work is given in the planning unit.
 */
public interface IReleaseStatistics {

    String getReleaseId();

    PlanningUnit getPlanningUnit();

    double getAvgResourceUtilization();

    float getWorkLoad();

    float getAvailableWork();

    PositivePrimitivesMap<IResourceTypeDescription> getFreeTypes();

    /**
     * Null when the release is in time.
     */
    @Nullable
    Double getOverbookedWork();
}
