package com.alnono.roadmap.scheduling.data.work;

/**
 * Figures about a problem that the schedulers weigh resources by.
 */
public interface IRoadmapProblemStatistics {
    IResourceSupplyStatistics getResourceSupplyStatistics();
}
