package com.alnono.roadmap.common.scheduling.retrafo.stats;

import java.util.Set;

/**
 * The statistics of a schedule: per team work slot and per release.
 */
public interface IRoadmapStatistics {

    Set<IWorkSlotData> getWorkSlotStatistics();

    Set<IEpisodeStatistics> getEpisodeStatistics();
}
