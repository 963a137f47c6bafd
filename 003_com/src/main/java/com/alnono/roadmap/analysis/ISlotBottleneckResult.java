/*
 * Read-only result of a bottleneck analysis: eligible amounts per resource type for each work
 * slot, plus a ranking of resource types over any chosen set of slots.
 */
package com.alnono.roadmap.analysis;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;
import java.util.Map;

public interface ISlotBottleneckResult {

    Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> getSlotToBottleneckValues();

    @SuppressWarnings("UnusedDeclaration")
    List<IResourceType> getBottlenecksIn(Iterable<IWorkSlot> slots);
}
