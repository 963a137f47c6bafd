/*
 * Collects the interval capacity statistics per resource group, handing each group to a single
 * GroupIntervalCapacityStatisticCalculator built with the given time transformer.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats.cap;

import com.google.common.collect.Maps;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.retrafo.stats.IRoadmapStatistics;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;

import java.util.List;
import java.util.Map;

/**
 * Calculates the interval capacity statistics of every team of the problem.
 */
public class CapacityStatisticCalculator {

    /**
     * Built once in the constructor and reused for every group and every call.
     */
    private final GroupIntervalCapacityStatisticCalculator groupCalculator;

    public CapacityStatisticCalculator(ITimeTransformer timeTransformer) {
        this.groupCalculator = new GroupIntervalCapacityStatisticCalculator(timeTransformer);
    }

    /**
     * Each group gets one map entry under its id, computed from the same schedule and roadmap
     * statistics. A repeated group id keeps the last group's list, and the returned statistic
     * hands back this same map rather than a copy.
     */
    public RoadmapCapacityStatistic calculateCapacityStatistic(IRoadmapProblem problem, IRoadmapSchedule schedule, IRoadmapStatistics roadmapStatistics) {
        final Map<String, List<GroupIntervalCapacityStatistic>> groupStatistics = Maps.newHashMap();
        for (IResourceGroup group : problem.getResourceGroups()) {
            groupStatistics.put(group.getId(), groupCalculator.calculateIntervalStatistics(group, schedule, roadmapStatistics));
        }
        return new RoadmapCapacityStatistic() {
            @Override
            public Map<String, List<GroupIntervalCapacityStatistic>> getGroupStatistics() {
                return groupStatistics;
            }
        };
    }
}
