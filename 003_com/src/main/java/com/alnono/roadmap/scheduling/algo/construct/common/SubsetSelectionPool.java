/*
 * Works on a chosen subset of a group's resources, while taking its identity, sort key, slot
 * sequence and slot strictness from the group. Work queries such as free work per slot, booked
 * work and regular availability look only at the subset. Two pools of one group can therefore see
 * different capacity in the same slot. The group is shared, and its bookings change as work is
 * scheduled.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.google.common.base.Preconditions;
import java.util.Collections;
import java.util.Set;

/**
 * A pool made of a subset of the resources of a mutable group.
 */
public class SubsetSelectionPool implements IMutableResourcePool {
    private final IMutableResourceGroup group;
    private final Set<IMutableResource> resources;

    public SubsetSelectionPool(IMutableResourceGroup group, Set<IMutableResource> resources) {
        this.group = Preconditions.checkNotNull(group);
        this.resources = Collections.unmodifiableSet(Preconditions.checkNotNull(resources));
    }

    @Override
    public String getId() {
        return group.getId();
    }

    @Override
    public String getSortKey() {
        return group.getSortKey();
    }

    @Override
    public IMutableResourceGroup getMutableResourceGroup() {
        return group;
    }

    @Override
    public Set<IMutableResource> getMutableResources() {
        return resources;
    }

    @Override
    public IWorkSlot getNextValidWorkSlotForReleaseTime(int releaseTime) {
        return group.getNextValidWorkSlotForReleaseTime(releaseTime);
    }

    @Override
    public IWorkSlot getNextWorkSlot(IWorkSlot workSlot) {
        return group.getNextWorkSlot(workSlot);
    }

    @Override
    public boolean isWorkSlotStrict() {
        return group.isWorkSlotStrict();
    }

    @Override
    public MutablePositivePrimitivesMap<IMutableResource> getSchedulableWorkInTimeSlot(int slotIndex) {
        // Builds a fresh map on each call, holding each subset resource's unassigned work in the
        // slot, so the caller may change it without touching the resources.
        MutablePositivePrimitivesMap<IMutableResource> work = RmCollectionUtils.newMutablePositiveMap(resources.size());
        for (IMutableResource resource : resources) {
            work.put(resource, resource.getUnassignedWorkInWorkSlot(slotIndex));
        }
        return work;
    }

    @Override
    public IWorkSlot getEarliestConstantSlotWithoutAssignment(int slotIndex) {
        IWorkSlot slot = group.getWorkSlotWithIndex(slotIndex);
        // The regular phase begins only once every resource is regular, so the bound is the
        // largest first regular time step. For example, first steps 3 and 7 give 7, and slots
        // starting before 7 are skipped. With no resources the bound stays 0.
        int firstRegular = 0;
        for (IMutableResource resource : resources) {
            firstRegular = Math.max(firstRegular, resource.getFirstRegularTimeStep());
        }
        // in a regular slot without bookings every resource offers its regular work
        while (slot.getStart() < firstRegular || hasBookedWork(slot)) {
            slot = group.getNextWorkSlot(slot);
        }
        return slot;
    }

    private boolean hasBookedWork(IWorkSlot slot) {
        for (IMutableResource resource : resources) {
            // Booked work of 0.01 or less counts as none, so float remainders such as 0.005 do not
            // stop a slot from being constant.
            if (resource.getAssignedWorkInWorkSlot(slot.getIndex()) > 0.01f) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFinishableWithoutTimeLimit(PositivePrimitivesMap<IResourceType> demand,
            PositivePrimitivesMap<IMutableResource> regularAvailability) {
        // Each demanded type needs at least one resource that has the type and positive regular
        // availability. For example, demand for two types where only a resource of the first type
        // is available gives false. Empty demand gives true.
        for (IResourceType type : demand.keySet()) {
            boolean covered = false;
            for (IMutableResource resource : regularAvailability.keySet()) {
                if (regularAvailability.get(resource) > 0 && resource.getResourceTypes().contains(type)) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [group=" + group.getId() + ", resources=" + resources + "]";
    }
}
