/*
 * Finds the slot bottlenecks of a schedule for its roadmap problem and returns them as one result.
 */
package com.alnono.roadmap.analysis;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;

public interface ISlotBottleneckAnalysis {

    ISlotBottleneckResult calculateSlotBottlenecks(IRoadmapProblem problem, IRoadmapSchedule schedule);
}
