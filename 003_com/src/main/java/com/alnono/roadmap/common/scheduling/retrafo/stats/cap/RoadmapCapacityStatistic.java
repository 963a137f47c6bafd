package com.alnono.roadmap.common.scheduling.retrafo.stats.cap;

import java.util.List;
import java.util.Map;

/**
 * The interval capacity statistics of every team, by team id.
 */
public interface RoadmapCapacityStatistic {

    Map<String, List<GroupIntervalCapacityStatistic>> getGroupStatistics();
}
