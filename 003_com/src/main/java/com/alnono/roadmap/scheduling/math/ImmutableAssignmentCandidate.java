/*
 * Holds one resource choice per stage task plus its window of time slots, and answers which chosen
 * resources have limited availability. The chosen resources are read from the keys of the cost
 * map, so every limited-resource query relies on that map covering the whole choice. getLatestTime
 * reads the last time index, and areLimitedResourcesGone uses it to test free work in the final
 * slot. getDemandsOfLimitedResources narrows the overall demand to the types that no unlimited
 * chosen resource can work.
 */
package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.roadmap.scheduling.math.search.SubAssignmentCandidate;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.PrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

@Immutable
class ImmutableAssignmentCandidate implements AssignmentCandidate {
    private final List<SubAssignmentCandidate> subCandidates;
    private final List<Integer> timeIndices;
    private final PrimitivesMap<AssignmentResource> resourceCosts;
    private final PositivePrimitivesMap<AssignmentResource> availabilities;
    private final String sortKey;
    private final boolean syncStart;
    private final ImmutableNonEmptyPositivePrimitivesMap<IResourceType> overallDemand;

    ImmutableAssignmentCandidate(List<SubAssignmentCandidate> subCandidates, List<Integer> timeIndices,
            PrimitivesMap<AssignmentResource> resourceCosts, PositivePrimitivesMap<AssignmentResource> availabilities,
            String sortKey, boolean syncStart, ImmutableNonEmptyPositivePrimitivesMap<IResourceType> overallDemand) {
        // Lists are wrapped, not copied; the cost, availability and demand maps are kept exactly
        // as passed.
        this.subCandidates = Collections.unmodifiableList(subCandidates);
        this.timeIndices = Collections.unmodifiableList(timeIndices);
        this.resourceCosts = resourceCosts;
        this.availabilities = availabilities;
        this.sortKey = sortKey;
        this.syncStart = syncStart;
        this.overallDemand = overallDemand;
    }

    @Override
    public List<SubAssignmentCandidate> getSubAssignmentCandidates() {
        return subCandidates;
    }

    @Override
    public List<Integer> getTimeIndices() {
        return timeIndices;
    }

    @Override
    public int getLatestTime() {
        // Takes the last entry as the latest slot, so the list must be non-empty and hold the
        // latest slot last; an empty list throws IndexOutOfBoundsException.
        return timeIndices.get(timeIndices.size() - 1);
    }

    @Override
    public PrimitivesMap<AssignmentResource> getResourceCosts() {
        return resourceCosts;
    }

    @Override
    public PositivePrimitivesMap<AssignmentResource> getAggregatedAvailabilities() {
        return availabilities;
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }

    @Override
    public boolean isSyncStart() {
        return syncStart;
    }

    @Override
    public Set<AssignmentResource> getLimitedAvailableResources() {
        // A new set is built on each call, so callers may change it without affecting this
        // candidate.
        Set<AssignmentResource> limited = Sets.newHashSet();
        for (AssignmentResource resource : resourceCosts.keySet()) {
            if (!resource.isUnlimitedAvailable()) {
                limited.add(resource);
            }
        }
        return limited;
    }

    @Override
    public boolean areLimitedResourcesGone() {
        Set<AssignmentResource> limited = getLimitedAvailableResources();
        // A choice without any limited resource never counts as gone, so this returns false when
        // every chosen resource is unlimited.
        if (limited.isEmpty()) {
            return false;
        }
        for (AssignmentResource resource : limited) {
            // Free work below 0.01 counts as none; e.g. 0.005 left in the latest slot still lets
            // the resource count as gone, while 0.01 does not.
            if (resource.getUnassignedWorkInWorkSlot(getLatestTime()) >= 0.01f) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> getDemandsOfLimitedResources() {
        MutablePositivePrimitivesMap<IResourceType> demands = RmCollectionUtils.newMutablePositiveMap();
        for (IResourceType type : overallDemand.keySet()) {
            boolean unlimitedSupplier = false;
            for (AssignmentResource resource : resourceCosts.keySet()) {
                // A type is dropped as soon as one unlimited chosen resource can work it; e.g.
                // demand {A:5, B:3} with an unlimited resource of type A leaves only {B:3}.
                if (resource.isUnlimitedAvailable() && resource.getResourceTypes().contains(type)) {
                    unlimitedSupplier = true;
                    break;
                }
            }
            if (!unlimitedSupplier) {
                demands.put(type, overallDemand.get(type));
            }
        }
        // The map handed to tryCreate is empty when every demanded type has an unlimited supplier.
        return ImmutableNonEmptyPositiveTroveMap.tryCreate(demands);
    }

    @Override
    public String toString() {
        return "AssignmentCandidate [resources=" + sortKey + ", timeIndices=" + timeIndices + "]";
    }
}
