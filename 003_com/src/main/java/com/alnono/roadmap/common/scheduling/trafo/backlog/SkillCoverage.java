/*
 * Groups the resources by group id, unions each group's resource types, and subtracts that union
 * from the demanded types to get each group's missing type ids.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Map;
import java.util.Set;

/**
 * Finds, per resource group of an assignment, the demanded resource types none of its resources
 * supply.
 */
class SkillCoverage {

    private SkillCoverage() {
    }

    /**
     * Only groups with at least one resource in the set appear, so empty resources give an empty
     * map. For example, demanded {X, Y}, with g1 supplying {X} and g2 supplying {X, Y}, gives g1
     * -> {id of Y} and g2 -> {}.
     */
    static Map<String, Set<String>> getMissingTypesPerGroup(Set<IResourceType> demandedTypes, Set<IWorkResource> resources) {
        Map<String, Set<IResourceType>> suppliedPerGroup = Maps.newHashMap();
        for (IWorkResource resource : resources) {
            if (!suppliedPerGroup.containsKey(resource.getGroupId())) {
                suppliedPerGroup.put(resource.getGroupId(), Sets.<IResourceType>newHashSet());
            }
            suppliedPerGroup.get(resource.getGroupId()).addAll(resource.getResourceTypes());
        }
        Map<String, Set<String>> missingPerGroup = Maps.newHashMap();
        for (Map.Entry<String, Set<IResourceType>> entry : suppliedPerGroup.entrySet()) {
            missingPerGroup.put(entry.getKey(), RmIdentifiableUtils.getIds(Sets.difference(demandedTypes, entry.getValue())));
        }
        return missingPerGroup;
    }
}
