/*
 * Derives the eligible work time line from a roadmap problem and a schedule that solves it.
 */
package com.alnono.roadmap.analysis;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;

interface IEligibleWorkTimeLineCalculator {

    IEligibleWorkTimeLine calculateEligibleWorkTimeLine(IRoadmapProblem problem, IRoadmapSchedule schedule);
}
