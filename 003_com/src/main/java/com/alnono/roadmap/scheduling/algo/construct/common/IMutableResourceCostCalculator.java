/*
 * Contract for weighting resources: calculateWeight rates one resource against the project
 * statistics, and getResourceCosts maps the resources of a given set to costs.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.util.collection.PrimitivesMap;
import java.util.Set;

/**
 * Weighs resources by how scarce their skills are.
 */
public interface IMutableResourceCostCalculator {
    float calculateWeight(IMutableResource resource, IRoadmapProblemStatistics projectStatistics);

    PrimitivesMap<IMutableResource> getResourceCosts(IRoadmapProblemStatistics projectStatistics,
            Set<IMutableResource> resources);
}
