/*
 * Builds the plan-facing statistics of one team sprint by combining an IWorkSlotData with values
 * the caller has already converted: the planning unit, the work load and available work in that
 * unit, the described free types and bottlenecks, and the start and end instants. Only the team
 * id, the index and the average utilization are read from the slot data; everything else is taken
 * from the factory arguments as given.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IWorkSlotData;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;

import javax.annotation.concurrent.Immutable;

@Immutable
final class SprintData implements ISprintData {

    private final String teamId;
    private final int index;
    private final double avgResourceUtilization;
    private final PlanningUnit planningUnit;
    private final double workLoad;
    private final double availableWork;
    private final PositivePrimitivesMap<IResourceTypeDescription> freeTypes;
    private final List<IResourceTypeDescription> bottlenecks;
    private final long start;
    private final long end;

    /**
     * The slot data is read only in this constructor and is not kept, so the object holds no link
     * back to the scheduler's statistics.
     */
    private SprintData(IWorkSlotData slotData, PlanningUnit planningUnit, double workLoad, double availableWork,
            PositivePrimitivesMap<IResourceTypeDescription> freeTypes, List<IResourceTypeDescription> bottlenecks,
            long start, long end) {
        this.teamId = slotData.getTeamId();
        this.index = slotData.getIndex();
        // Utilization is taken unchanged, while the slot data's own work load and available work,
        // given in work units, are not used; the converted values come in as arguments instead.
        this.avgResourceUtilization = slotData.getAvgResourceUtilization();
        this.planningUnit = planningUnit;
        this.workLoad = workLoad;
        this.availableWork = availableWork;
        this.freeTypes = freeTypes;
        this.bottlenecks = bottlenecks;
        this.start = start;
        this.end = end;
    }

    /**
     * This factory is the only way to build an instance, since the constructor is private; it
     * returns the interface type and adds no checks.
     */
    static ISprintData create(IWorkSlotData slotData, PlanningUnit planningUnit, double workLoad, double availableWork,
            PositivePrimitivesMap<IResourceTypeDescription> freeTypes, List<IResourceTypeDescription> bottlenecks,
            long start, long end) {
        return new SprintData(slotData, planningUnit, workLoad, availableWork, freeTypes, bottlenecks, start, end);
    }

    @Override
    public String getTeamId() {
        return teamId;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public PlanningUnit getPlanningUnit() {
        return planningUnit;
    }

    @Override
    public double getWorkLoad() {
        return workLoad;
    }

    @Override
    public double getAvailableWork() {
        return availableWork;
    }

    @Override
    public double getAvgResourceUtilization() {
        return avgResourceUtilization;
    }

    @Override
    public PositivePrimitivesMap<IResourceTypeDescription> getFreeTypes() {
        return freeTypes;
    }

    @Override
    public List<IResourceTypeDescription> getBottlenecks() {
        return bottlenecks;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }
}
