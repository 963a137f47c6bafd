package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;

/**
 * The statistics of one sprint of one team; work is given in the planning unit, start and end as
 * instants (the end is the start of the day after the sprint).
 */
public interface ISprintData {

    String getTeamId();

    int getIndex();

    PlanningUnit getPlanningUnit();

    double getWorkLoad();

    double getAvailableWork();

    double getAvgResourceUtilization();

    PositivePrimitivesMap<IResourceTypeDescription> getFreeTypes();

    List<IResourceTypeDescription> getBottlenecks();

    long getStart();

    long getEnd();
}
