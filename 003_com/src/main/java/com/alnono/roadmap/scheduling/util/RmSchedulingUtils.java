/*
 * Static helpers over scheduling collections. One unions the resource types of several resources
 * into a new hash set. One adds up the assigned work units of assignments as a double. One scans
 * the pools for any resource marked as unlimited. The methods share no state and can be called in
 * any order.
 */
package com.alnono.roadmap.scheduling.util;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.google.common.collect.Sets;
import java.util.Collection;
import java.util.Set;

/**
 * Helpers on the scheduling model.
 */
public final class RmSchedulingUtils {
    private RmSchedulingUtils() {
    }

    /**
     * The result is a set, so a type held by several resources appears once; an empty collection
     * gives an empty set.
     */
    public static Set<IResourceType> getMergedResourceTypes(Collection<? extends IWorkResource> resources) {
        Set<IResourceType> types = Sets.newHashSet();
        for (IWorkResource resource : resources) {
            types.addAll(resource.getResourceTypes());
        }
        return types;
    }

    /**
     * An empty collection sums to 0.
     */
    public static double getWorkLoadSum(Collection<? extends IWorkAssignment> assignments) {
        double sum = 0;
        for (IWorkAssignment assignment : assignments) {
            sum += assignment.getAssignedWorkUnits();
        }
        return sum;
    }

    /**
     * True if a resource of the pools stays available without end, so more time always helps.
     */
    public static boolean hasUnlimitedResource(Collection<? extends IMutableResourcePool> pools) {
        // The scan returns at the first unlimited resource it meets; no pools, or pools without
        // resources, give false.
        for (IMutableResourcePool pool : pools) {
            for (IMutableResource resource : pool.getMutableResources()) {
                if (resource.isUnlimitedAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }
}
