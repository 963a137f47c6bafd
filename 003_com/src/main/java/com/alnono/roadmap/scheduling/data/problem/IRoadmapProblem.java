/*
 * Read-only view of the inputs to be scheduled: the backlog of work, the set of resource groups,
 * the time plan, the processing definition and statistics. It also exposes the violations and
 * warnings found for the problem, both returned as sets.
 */
package com.alnono.roadmap.scheduling.data.problem;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.IBacklog;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import java.util.Set;

/**
 * What the engine schedules: backlog, teams, releases and settings.
 */
public interface IRoadmapProblem {
    IBacklog getBacklog();

    Set<IResourceGroup> getResourceGroups();

    ITimePlan getTimePlan();

    IProcessingDefinition getProcessingDefinition();

    IRoadmapProblemStatistics getRoadmapStatistics();

    Set<IScheduleViolation> getViolations();

    Set<IScheduleWarning> getWarnings();
}
