/*
 * Assembles the complete plan solution from one scheduler schedule and its problem. Schedule
 * statistics are computed first and then feed both the capacity statistic calculation and the
 * statistics conversion. Work assignments, annotations, episode schedules and capacity statistics
 * are converted by helper transformers that all share one time transformer. The result is wrapped
 * with the given solution version.
 */
package com.alnono.roadmap.common.scheduling.retrafo.solution;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.solution.cap.RoadmapCapacityStatisticTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IRoadmapStatistics;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IRoadmapStatisticsProvider;
import com.alnono.roadmap.common.scheduling.retrafo.stats.ScheduleStatisticsProvider;
import com.alnono.roadmap.common.scheduling.retrafo.stats.cap.CapacityStatisticCalculator;
import com.alnono.roadmap.common.scheduling.retrafo.stats.cap.RoadmapCapacityStatistic;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;

import javax.annotation.concurrent.Immutable;

@Immutable
public class RoadmapToPlanSolutionTransformer implements IRoadmapToPlanSolutionTransformer {

    private static final Log LOGGER = Log.with(RoadmapToPlanSolutionTransformer.class);

    private final ITimeTransformer timeTransformer;

    private final AssignmentsTransformer assignmentsTransformer;

    private final ReleaseTransformer releaseTransformer;

    /**
     * Unlike the other helpers, this one is created directly and does not take the time
     * transformer.
     */
    private final IRoadmapStatisticsProvider statisticsProvider = new ScheduleStatisticsProvider();

    private final RoadmapStatisticsTransformer roadmapStatisticsTransformer;

    private final CapacityStatisticCalculator capacityStatisticCalculator;

    private final RoadmapCapacityStatisticTransformer capacityStatisticTransformer;


    /**
     * Every helper receives the same time transformer, so assignments, statistics, releases and
     * capacity figures all use one unit and time base.
     */
    public RoadmapToPlanSolutionTransformer(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
        assignmentsTransformer = new AssignmentsTransformer(timeTransformer);
        roadmapStatisticsTransformer = new RoadmapStatisticsTransformer(timeTransformer);
        releaseTransformer = new ReleaseTransformer(timeTransformer);
        capacityStatisticTransformer =
            new RoadmapCapacityStatisticTransformer(timeTransformer);

        capacityStatisticCalculator = new CapacityStatisticCalculator(timeTransformer);
    }

    @Override
    public IPlanSolution transform(Long solutionVersion, IRoadmapSchedule schedule, IRoadmapProblem problem) {
        LOGGER.info("start solution transformation");
        IRoadmapStatistics roadmapStatistics = this.statisticsProvider.calculateScheduleStatistics(schedule, problem);

        RoadmapCapacityStatistic capacityStatistics =
                this.capacityStatisticCalculator.calculateCapacityStatistic(problem, schedule, roadmapStatistics);

        IPlanSolution planSolution = new PlanSolution(solutionVersion,
                assignmentsTransformer.transform(schedule.getWorkAssignments()),
                new ScheduleAnnotations(schedule.getViolations(), schedule.getWarnings()),
                roadmapStatisticsTransformer.transform(roadmapStatistics),
                releaseTransformer.transform(schedule.getEpisodeSchedulesPrioOrdered()),
                this.timeTransformer.getInstant(0),
                capacityStatisticTransformer.transform(capacityStatistics)
            );

        LOGGER.info("finish solution transformation");
        return planSolution;
    }

}
