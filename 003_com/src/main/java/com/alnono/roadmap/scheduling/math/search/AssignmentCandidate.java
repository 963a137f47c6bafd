package com.alnono.roadmap.scheduling.math.search;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.PrimitivesMap;
import com.google.common.base.Optional;
import java.util.List;
import java.util.Set;

/**
 * A resource choice per stage task together with a window of consecutive slots.
 */
public interface AssignmentCandidate {
    List<SubAssignmentCandidate> getSubAssignmentCandidates();

    List<Integer> getTimeIndices();

    int getLatestTime();

    /**
     * The cost weight of each chosen resource.
     */
    PrimitivesMap<AssignmentResource> getResourceCosts();

    /**
     * The free work of each chosen resource summed over the window.
     */
    PositivePrimitivesMap<AssignmentResource> getAggregatedAvailabilities();

    String getSortKey();

    boolean isSyncStart();

    Set<AssignmentResource> getLimitedAvailableResources();

    /**
     * True if no chosen resource with limited availability has free work in the latest slot.
     */
    boolean areLimitedResourcesGone();

    /**
     * The demand of the types that only limited resources of the choice can work.
     */
    Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> getDemandsOfLimitedResources();
}
