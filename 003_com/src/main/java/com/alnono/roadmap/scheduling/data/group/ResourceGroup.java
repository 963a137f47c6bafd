/*
 * Holds a team's resources along with lookups built once at construction: the ids for membership
 * checks, the summed supply per resource type, and the resources per type. Every work-slot
 * question is passed unchanged to the slots definition given at creation, so the group's slots are
 * exactly that definition's slots. Construction fails when the resources together bring no supply.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

/**
 * A resource group whose work slots come from a slots definition. Equal by id.
 */
@Immutable
class ResourceGroup implements IResourceGroup {
    private final String id;
    private final Set<IWorkResource> resources;
    private final Set<String> resourceIds;
    private final WorkSlotsDefinition slotsDefinition;
    private final String title;
    private final String sortKey;
    private final boolean strictStageDivision;
    private final ImmutableNonEmptyPositivePrimitivesMap<IResourceType> typeSupply;
    private final Map<IResourceType, Set<IWorkResource>> typeToResources;

    ResourceGroup(String id, Set<IWorkResource> resources, WorkSlotsDefinition slotsDefinition, String title,
            String sortKey, boolean strictStageDivision) {
        this.id = Preconditions.checkNotNull(id, "id must not be null");
        // The read-only wrapper is a view of the caller's set. The caller must not change that set
        // afterwards, because the ids, the supply and the type map are computed from it only once
        // here.
        this.resources = Collections.unmodifiableSet(Preconditions.checkNotNull(resources));
        // Ids are gathered once so that containsResourceWithId is a set lookup.
        this.resourceIds = RmIdentifiableUtils.getIds(resources);
        this.slotsDefinition = Preconditions.checkNotNull(slotsDefinition);
        // The title may be null and is used only in toString.
        this.title = title;
        this.sortKey = Preconditions.checkNotNull(sortKey, "sort key must not be null");
        this.strictStageDivision = strictStageDivision;
        // One pass over the resources adds up each resource's type supplies and files the resource
        // under every type it has, so a resource with several types appears in several sets.
        MutablePositivePrimitivesMap<IResourceType> supply = RmCollectionUtils.newMutablePositiveMap();
        Map<IResourceType, Set<IWorkResource>> typeMap = Maps.newHashMap();
        for (IWorkResource resource : resources) {
            supply.add(resource.getTypeSupplies());
            for (IResourceType type : resource.getResourceTypes()) {
                RmUtils.addToKeyedSets(typeMap, type, resource);
            }
        }
        // An empty resource set, or resources that bring no supply, are rejected here, since the
        // non-empty supply map below needs at least one entry.
        Preconditions.checkArgument(!supply.isEmpty(), "a resource group needs resources with supply");
        this.typeSupply = ImmutableNonEmptyPositiveTroveMap.tryCreate(supply).get();
        this.typeToResources = Collections.unmodifiableMap(typeMap);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Set<IWorkResource> getResources() {
        return resources;
    }

    @Override
    public ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getResourceTypeSupply() {
        return typeSupply;
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        // The group's resource types are the keys of the summed supply map.
        return typeSupply.keySet();
    }

    @Override
    public Map<IResourceType, Set<IWorkResource>> getTypeToResourceMap() {
        return typeToResources;
    }

    @Override
    public boolean isStrictStageDivision() {
        return strictStageDivision;
    }

    @Override
    public boolean containsResourceWithId(String resourceId) {
        return resourceIds.contains(resourceId);
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }

    /**
     * This and the following slot methods delegate to the slots definition, which lets the group
     * serve as a WorkSlotsDefinition itself.
     */
    @Override
    public IWorkSlot getWorkSlotWithIndex(int slotIndex) {
        return slotsDefinition.getWorkSlotWithIndex(slotIndex);
    }

    @Override
    public IWorkSlot getNextValidWorkSlotForReleaseTime(int releaseTime) {
        return slotsDefinition.getNextValidWorkSlotForReleaseTime(releaseTime);
    }

    @Override
    public IWorkSlot getNextWorkSlot(IWorkSlot workSlot) {
        return slotsDefinition.getNextWorkSlot(workSlot);
    }

    @Override
    public int getStartTimeStep(int slotIndex) {
        return slotsDefinition.getStartTimeStep(slotIndex);
    }

    @Override
    public int getEndTimeStep(int slotIndex) {
        return slotsDefinition.getEndTimeStep(slotIndex);
    }

    @Override
    public int getDefaultSlotLength() {
        return slotsDefinition.getDefaultSlotLength();
    }

    @Override
    public Optional<IWorkSlot> tryGetWorkSlotWithId(String slotId) {
        return slotsDefinition.tryGetWorkSlotWithId(slotId);
    }

    @Override
    public IWorkSlot getSlotOrNextForTimeStep(int timeStep) {
        return slotsDefinition.getSlotOrNextForTimeStep(timeStep);
    }

    @Override
    public boolean isRestrictedWorkSlot(int slotIndex) {
        return slotsDefinition.isRestrictedWorkSlot(slotIndex);
    }

    @Override
    public List<IWorkSlot> getWorkSlotsBetween(int startTime, int endTime) {
        return slotsDefinition.getWorkSlotsBetween(startTime, endTime);
    }

    @Override
    public IWorkSlot getNextWorkSlotWithFullPresence(int timeStep) {
        return slotsDefinition.getNextWorkSlotWithFullPresence(timeStep);
    }

    @Override
    public boolean isWorkSlotStrict() {
        return slotsDefinition.isWorkSlotStrict();
    }

    /**
     * Equality and hashing use only the id, so two groups with the same id but different members
     * are equal; both methods are final to hold that rule.
     */
    @Override
    public final int hashCode() {
        return id.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ResourceGroup && id.equals(((ResourceGroup) obj).id);
    }

    @Override
    public String toString() {
        // Resource ids rather than the full resources are printed.
        return "ResourceGroup [id=" + id + ", title=" + title + ", resources=" + resourceIds + "]";
    }
}
