/*
 * Problem statistics that record, for each resource type, which work resources of the given groups
 * offer it. The instance also serves as its own supply statistics. createInstance builds the map
 * by walking each group, then each of its resources, then each type of that resource.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.util.RmUtils;
import com.google.common.collect.Maps;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

@Immutable
public class RoadmapProblemStatistics implements IRoadmapProblemStatistics, IResourceSupplyStatistics {
    private final Map<IResourceType, Set<IWorkResource>> typeToResources;

    RoadmapProblemStatistics(Map<IResourceType, Set<IWorkResource>> typeToResources) {
        // Only the outer map is made read-only; the resource sets inside stay as they were built.
        this.typeToResources = Collections.unmodifiableMap(typeToResources);
    }

    @Override
    public IResourceSupplyStatistics getResourceSupplyStatistics() {
        return this;
    }

    @Override
    public Map<IResourceType, Set<IWorkResource>> getResourceTypeToResourcesMap() {
        return typeToResources;
    }

    public static IRoadmapProblemStatistics createInstance(Set<IProcessingItem> items,
            Set<IResourceGroup> resourceGroups) {
        Map<IResourceType, Set<IWorkResource>> typeToResources = Maps.newHashMap();
        for (IResourceGroup group : resourceGroups) {
            for (IWorkResource resource : group.getResources()) {
                for (IResourceType type : resource.getResourceTypes()) {
                    // A resource is added to the set of every type it offers, and a type that no
                    // resource of the groups offers gets no key.
                    RmUtils.addToKeyedSets(typeToResources, type, resource);
                }
            }
        }
        return new RoadmapProblemStatistics(typeToResources);
    }
}
