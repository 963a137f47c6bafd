/*
 * Works on one slot's maps of available and scheduled work, both keyed by resource id, and
 * resolves each resource through the given resource map.
 */
package com.alnono.roadmap.common.scheduling.retrafo.stats;

import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.Map;

import javax.annotation.concurrent.Immutable;

/**
 * Sums the work each resource has left in a slot onto every resource type the resource supplies.
 */
@Immutable
class FreeResourceTypeCalculator {

    PositivePrimitivesMap<IResourceType> calculateFreeTypeList(PositivePrimitivesMap<String> availableWork,
            PositivePrimitivesMap<String> scheduledWork, Map<String, IWorkResource> resources) {
        MutablePositivePrimitivesMap<IResourceType> freeTypes = RmCollectionUtils.newMutablePositiveMap();
        for (String resourceId : availableWork.keySet()) {
            // For example, 8 available and 5 scheduled leaves 3, which is added in full to each of
            // the resource's types, so a resource with two types adds 3 to both.
            float free = availableWork.get(resourceId) - scheduledWork.get(resourceId);
            IWorkResource resource = resources.get(resourceId);
            // Fully booked or overbooked resources and ids missing from the resource map add
            // nothing, and resources found only in scheduledWork are never visited.
            if (free <= 0 || resource == null) {
                continue;
            }
            for (IResourceType type : resource.getResourceTypes()) {
                freeTypes.add(type, free);
            }
        }
        return freeTypes;
    }
}
