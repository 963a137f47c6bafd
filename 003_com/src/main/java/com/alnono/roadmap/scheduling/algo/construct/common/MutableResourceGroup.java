/*
 * Holds one mutable resource for each member of a resource group, keyed by id, so that scheduling
 * can assign and release work on individual resources slot by slot. schedule and unschedule look
 * up each assignment's resource by id and add or subtract its work units at the slot's index. The
 * queries for free slots, unassigned work and schedulable work read that state back from the
 * members. Slot layout, types and definitions come from the wrapped group.
 * createMutableResourceGroup builds a group from a definition, with every member starting at zero
 * assigned work.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotWorkAssignment;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.util.IWorkAssignable;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class MutableResourceGroup implements IMutableResourceGroup
{

    private final IResourceGroup wrapped;
    /**
     * Maps each id to its member; it is fixed at construction, so the membership never changes
     * afterward.
     */
    private final BiMap<String, IMutableResource> mutableResources;
    /**
     * A single map reused by every getSchedulableWorkInTimeSlot call and returned directly, so a
     * caller keeping an earlier result sees it overwritten by the next call.
     */
    private final MutablePositivePrimitivesMap<IMutableResource> freeWork;

    MutableResourceGroup(final Set<IMutableResource> mutableResources, final IResourceGroup wrapped)
    {
        this.mutableResources = ImmutableBiMap.copyOf(RmIdentifiableUtils.createIdMap(mutableResources));
        this.freeWork = RmCollectionUtils.newMutablePositiveMap(mutableResources.size());
        this.wrapped = wrapped;
    }

    @Override
    public Set<IMutableResource> getMutableResources()
    {
        return mutableResources.values();
    }

    @Override
    public String getId()
    {
        return wrapped.getId();
    }

    @Override
    public ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getResourceTypeSupply()
    {
        return wrapped.getResourceTypeSupply();
    }

    @Override
    public Set<IResourceType> getResourceTypes()
    {
        return wrapped.getResourceTypes();
    }

    @Override
    public IResourceGroup getDefinition()
    {
        return wrapped;
    }

    @Override
    public Map<IResourceType, Set<IWorkResource>> getTypeToResourceMap()
    {
        return wrapped.getTypeToResourceMap();
    }

    @Override
    public IWorkSlot getNextValidWorkSlotForReleaseTime(int timeStep)
    {
        return wrapped.getNextValidWorkSlotForReleaseTime(timeStep);
    }

    @Override
    public Set<IWorkResource> getResources()
    {
        return wrapped.getResources();
    }

    @Override
    public boolean isStrictStageDivision()
    {
        return wrapped.isStrictStageDivision();
    }

    @Override
    public boolean containsResourceWithId(String resourceId)
    {
        return wrapped.containsResourceWithId(resourceId);
    }

    @Override
    public boolean isFreeWorkSlot(int index)
    {
        // Without strict work slots, every slot counts as free. With strict slots, a slot is free
        // only when no member has more than 0.01 assigned there, so small float leftovers from
        // assigning and unassigning do not block it.
        if (!isWorkSlotStrict())
            return true;
        for (IMutableResource resource : mutableResources.values())
        {
            if (resource.getAssignedWorkInWorkSlot(index) > 0.01f)
                return false;
        }

        return true;
    }

    @Override
    public IWorkSlot getNextWorkSlot(IWorkSlot workSlot)
    {
        return wrapped.getNextWorkSlot(workSlot);
    }

    @Override
    public List<IWorkSlot> getWorkSlotsBetween(int startTime, int endTime)
    {
        return wrapped.getWorkSlotsBetween(startTime, endTime);
    }

    @Override
    public boolean isWorkSlotStrict()
    {
        return wrapped.isWorkSlotStrict();
    }

    @Override
    public MutablePositivePrimitivesMap<IMutableResource> getSchedulableWorkInTimeSlot(int index)
    {
        for (IMutableResource resource : mutableResources.values())
        {
            // Every member is rewritten on each call, replacing the values from whichever slot was
            // queried before; each value has already been rounded to 0 if it was below 0.01.
            freeWork.put(resource, resource.getUnassignedWorkInWorkSlot(index));
        }
        return freeWork;
    }

    @Override
    public void schedule(Iterable<? extends FixedSlotWorkAssignment> workAssignments)
    {
        for (FixedSlotWorkAssignment workAssignment : workAssignments)
        {
            String resourceId = workAssignment.getResource().getId();
            // The member is found by the assignment's resource id rather than by object identity.
            // An id that does not belong to this group gives null here, and assignWork then fails
            // with a NullPointerException.
            IMutableResource mutableResource = mutableResources.get(resourceId);
            int slotIndex = workAssignment.getWorkSlot().getIndex();
            float amount = workAssignment.getAssignedWorkUnits();
            mutableResource.assignWork(slotIndex, amount);
        }
    }

    @Override
    public void unschedule(Iterable<? extends FixedSlotWorkAssignment> workAssignments)
    {
        for (FixedSlotWorkAssignment workAssignment : workAssignments)
        {
            String resourceId = workAssignment.getResource().getId();
            IMutableResource mutableResource = mutableResources.get(resourceId);
            int slotIndex = workAssignment.getWorkSlot().getIndex();
            // Mirrors schedule, but unassignWork subtracts the amount, so unscheduling exactly
            // what was scheduled restores the earlier per-slot totals.
            float amount = workAssignment.getAssignedWorkUnits();
            mutableResource.unassignWork(slotIndex, amount);
        }
    }

    @Override
    public void unscheduleAssignables(Iterable<? extends IWorkAssignable> workAssignables)
    {
        for (IWorkAssignable workAssignable : workAssignables)
        {
            // Releases each assignable's assignments in turn through unschedule.
            unschedule(workAssignable.getWorkAssignments());
        }
    }

    /**
     * Each definition gets a new MutableResource with nothing assigned, so a newly built group
     * reports its definitions' full availability.
     */
    public static IMutableResourceGroup createMutableResourceGroup(final IResourceGroup group)
    {
        Set<IMutableResource> resources = Sets.newHashSet();
        Set<IWorkResource> resourceDefinitions = group.getResources();
        for (IWorkResource resourceDefinition : resourceDefinitions)
        {
            IMutableResource mutableREsource = MutableResource.createInstance(resourceDefinition);
            resources.add(mutableREsource);
        }
        IMutableResourceGroup instance = new MutableResourceGroup(resources, group);
        return instance;
    }

    @Override
    public Set<IMutableResource> getResourcesWithUnassignedWork(int slotIndex)
    {
        Set<IMutableResource> resources = Sets.newHashSet();
        for (IMutableResource resource : mutableResources.values())
        {
            // Uses the members' 0.01 threshold, so a slot left with only a rounding residue does
            // not count as having unassigned work.
            if (resource.hasUnassignedWorkInWorkSlot(slotIndex))
                resources.add(resource);
        }
        return resources;
    }

    @Override
    public IWorkSlot getNextWorkSlotWithFullPresence(int timeStep)
    {
        return wrapped.getNextWorkSlotWithFullPresence(timeStep);
    }

    @Override
    public String getSortKey()
    {
        return wrapped.getSortKey();
    }

    @Override
    public IWorkSlot getWorkSlotWithIndex(int index)
    {
        return wrapped.getWorkSlotWithIndex(index);
    }

    @Override
    public String toString()
    {
        return "MutableResourceGroup [wrapped=" + wrapped + "]";
    }

    @Override
    public int getStartTimeStep(int index)
    {
        return wrapped.getStartTimeStep(index);
    }

    @Override
    public int getEndTimeStep(int index)
    {
        return wrapped.getEndTimeStep(index);
    }

    @Override
    public int getDefaultSlotLength()
    {
        return wrapped.getDefaultSlotLength();
    }

    @Override
    public Optional<IWorkSlot> tryGetWorkSlotWithId(String slotId)
    {
        return wrapped.tryGetWorkSlotWithId(slotId);
    }

    @Override
    public IWorkSlot getSlotOrNextForTimeStep(int timeStep)
    {
        return wrapped.getSlotOrNextForTimeStep(timeStep);
    }

    @Override
    public boolean isRestrictedWorkSlot(int index)
    {
        return wrapped.isRestrictedWorkSlot(index);
    }

}
