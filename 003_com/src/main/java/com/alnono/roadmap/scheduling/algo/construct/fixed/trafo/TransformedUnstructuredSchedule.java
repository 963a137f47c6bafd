/*
 * Wraps the fixed-slot solver's result for one unstructured item as an item schedule, so it can be
 * merged into an episode schedule. create uses the item id to read the item's resource group, work
 * slot and work assignments from the solution. It wraps them in a one-entry group map and collects
 * warnings. Start, end, length, containment, overlap and release time are then all answered by
 * that single work slot, and every specified stage of the item is mapped to it.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.ISingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.alnono.util.function.IIntegerInterval;

import java.util.Map;
import java.util.Set;

class TransformedUnstructuredSchedule implements IUnstructuredItemSchedule {

    private final IUnstructuredItem item;

    private final IWorkSlot workSlot;

    /**
     * Maps each resource group to its assignment; create fills it with exactly one entry, the
     * group the solver picked for the item.
     */
    private final Map<IResourceGroup, ISingleResourceGroupAssignment> map;

    private final Set<IScheduleWarning> warnings;

    TransformedUnstructuredSchedule(IUnstructuredItem item, IWorkSlot workSlot, Map<IResourceGroup, ISingleResourceGroupAssignment> map,
            Set<IScheduleWarning> warnings) {
        this.item = item;
        this.workSlot = workSlot;
        this.map = map;
        this.warnings = warnings;
    }

    @Override
    public Set<IResourceGroup> getInvolvedResourceGroups() {
        return map.keySet();
    }

    @Override
    public ISingleResourceGroupAssignment getWorkAssignmentsForGroup(IResourceGroup group) {
        return map.get(group);
    }

    @Override
    public Map<IProcessingStage, Set<IWorkSlot>> getStageToWorkSlotsMap() {
        // Builds a new map on each call in which every specified stage points to its own
        // one-element set holding the same work slot, because all stages share the item's single
        // slot.
        Map<IProcessingStage, Set<IWorkSlot>> stageToSlots = Maps.newHashMap();
        for (IProcessingStage stage : item.getSpecifiedStages()) {
            stageToSlots.put(stage, Sets.<IWorkSlot>newHashSet(workSlot));
        }
        return stageToSlots;
    }

    @Override
    public IAggregatedWorkPackage getAggregatedWorkPackage() {
        return item.getWorkDemand();
    }

    @Override
    public Map<IResourceGroup, ISingleResourceGroupAssignment> getGroupAssignments() {
        return map;
    }

    @Override
    public boolean isItemCompleted() {
        // Always true, whatever the slot or assignments hold.
        return true;
    }

    @Override
    public Set<IScheduleWarning> getWarnings() {
        return this.warnings;
    }

    @Override
    public int getReleaseTime() {
        // The release time is the slot start, not the item's own release time; getWarnings
        // compares against the item's release time separately.
        return this.workSlot.getStart();
    }

    @Override
    public String getId() {
        return item.getId();
    }

    @Override
    public int getStart() {
        return workSlot.getStart();
    }

    @Override
    public int getEnd() {
        return workSlot.getEnd();
    }

    @Override
    public int getLength() {
        return workSlot.getLength();
    }

    @Override
    public boolean contains(int value) {
        return workSlot.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval interval) {
        return workSlot.getOverlappingInterval(interval);
    }

    @Override
    public Set<IWorkAssignment> getWorkAssignments() {
        // Returns the assignments of whichever group the map iterator yields first. With the
        // single entry create stores, that is the item's only group. An empty map would throw
        // NoSuchElementException here.
        return this.map.values().iterator().next().getWorkAssignments();
    }

    static TransformedUnstructuredSchedule create(IUnstructuredItem item, FixedSlotsAssignmentSolution fixedSlotItemsSolution,
            IEpisodeSchedule scheduleToIntegrate) {
        Map<IResourceGroup, ISingleResourceGroupAssignment> groupAssignments = Maps.newHashMap();

        // The item id is the key for the group, assignment and slot lookups, and the episode of
        // the schedule being integrated is handed to the group assignment.
        groupAssignments.put(fixedSlotItemsSolution.getResourceGroup((item.getId())),
                TransformedGroupAssignment.create(fixedSlotItemsSolution.getWorkAssignments((item.getId())),
                        fixedSlotItemsSolution.getWorkSlot((item.getId())),
                        scheduleToIntegrate.getEpisode()));

        return new TransformedUnstructuredSchedule(item, fixedSlotItemsSolution.getWorkSlot((item.getId())), groupAssignments,
                getWarnings(item, fixedSlotItemsSolution, scheduleToIntegrate));
    }

    /**
     * An episode with no fixed start falls back to Integer.MIN_VALUE, and no start is below that,
     * so the shift warning can fire only when a fixed start exists. For example, a solved start of
     * 3 against a fixed start of 5 adds EpisodeStartShiftWarning.
     */
    private static Set<IScheduleWarning> getWarnings(IProcessingItem item, FixedSlotsAssignmentSolution solution, IEpisodeSchedule scheduleToIntegrate) {
        Set<IScheduleWarning> warnings = Sets.newHashSet();

        // Episode Start Time Override/Shift
        if (solution.getInterval((item.getId())).getStart() < scheduleToIntegrate.getEpisode().getFixedStartTime().or(Integer.MIN_VALUE)) {
            warnings.add(new EpisodeStartShiftWarning(item.getId()));
        }

        // Flags a solved start earlier than the item's own release time; a start of 2 with a
        // release time of 4 adds EarliestStartIgnoredWarning.
        if(solution.getInterval(item.getId()).getStart() < item.getReleaseTime()) {
            warnings.add(new EarliestStartIgnoredWarning(item.getId()));
        }

        // works only if there is exactly one slot - which must be the case for items without structure
        warnings.addAll(solution.getWarningsForItem(item.getId()));
        return warnings;
    }
}
