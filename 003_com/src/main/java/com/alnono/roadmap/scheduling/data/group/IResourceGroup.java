package com.alnono.roadmap.scheduling.data.group;

import com.alnono.roadmap.scheduling.data.IHasResourceTypes;
import com.alnono.roadmap.scheduling.data.ISortable;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.IIdentifiable;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import java.util.Map;
import java.util.Set;

/**
 * A team: its resources and how its time is cut into work slots.
 */
public interface IResourceGroup extends IIdentifiable, IHasResourceTypes, ISortable, WorkSlotsDefinition {
    Set<IWorkResource> getResources();

    /**
     * The summed supply factors of the resources per resource type.
     */
    ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getResourceTypeSupply();

    Map<IResourceType, Set<IWorkResource>> getTypeToResourceMap();

    /**
     * True if a resource works on only one stage of an item at a time.
     */
    boolean isStrictStageDivision();

    boolean containsResourceWithId(String resourceId);
}
