package com.alnono.roadmap.common.scheduling.trafo;

import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblemDataSource;
import com.alnono.util.graph.CyclesDetectedException;

/**
 * Turns a scheduling plan into the problem the solver works on.
 */
public interface IRoadmapPlanningProblemTransformer {

    IRoadmapProblemDataSource createProblemDataSource(SchedulingPlan plan) throws CyclesDetectedException, NoEstimatedWorkItemsDefinedException;
}
