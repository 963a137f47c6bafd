/*
 * Carries the statistics of one release in plan terms; they are fixed at construction and returned
 * unchanged by the getters.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.util.collection.PositivePrimitivesMap;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ReleaseStatistics implements IReleaseStatistics {

    private final String releaseId;
    private final PlanningUnit planningUnit;
    private final double avgResourceUtilization;
    /**
     * Work load and available work are floats, while IEpisodeStatistics reports them as doubles,
     * so values taken from there are narrowed and may lose precision.
     */
    private final float workLoad;
    private final float availableWork;
    /**
     * ResourceTypeDescription keys compare equal by type id alone, ignoring the stage.
     */
    private final PositivePrimitivesMap<IResourceTypeDescription> freeTypes;
    /**
     * Boxed so that null can mean the release is in time; an absent Guava Optional from
     * IEpisodeStatistics.getOverBookedWork corresponds to null here, and a present one to its
     * value.
     */
    private final Double overbookedWork;

    public ReleaseStatistics(String releaseId, PlanningUnit planningUnit, double avgResourceUtilization, float workLoad,
            float availableWork, PositivePrimitivesMap<IResourceTypeDescription> freeTypes, @Nullable Double overbookedWork) {
        this.releaseId = releaseId;
        this.planningUnit = planningUnit;
        this.avgResourceUtilization = avgResourceUtilization;
        this.workLoad = workLoad;
        this.availableWork = availableWork;
        this.freeTypes = freeTypes;
        this.overbookedWork = overbookedWork;
    }

    @Override
    public String getReleaseId() {
        return releaseId;
    }

    @Override
    public PlanningUnit getPlanningUnit() {
        return planningUnit;
    }

    @Override
    public double getAvgResourceUtilization() {
        return avgResourceUtilization;
    }

    @Override
    public float getWorkLoad() {
        return workLoad;
    }

    @Override
    public float getAvailableWork() {
        return availableWork;
    }

    @Override
    public PositivePrimitivesMap<IResourceTypeDescription> getFreeTypes() {
        return freeTypes;
    }

    @Override
    public Double getOverbookedWork() {
        return overbookedWork;
    }
}
