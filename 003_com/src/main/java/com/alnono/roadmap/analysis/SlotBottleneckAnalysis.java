/*
 * Computes, for every work slot of every resource group, how much work per resource type is
 * eligible at the slot's start. It first derives an eligible-work timeline from the problem and
 * schedule, then for each group takes the slots between 0 and the timeline's end time and samples
 * the timeline at each slot start. Results from all groups are merged into one map and wrapped as
 * a result.
 */
package com.alnono.roadmap.analysis;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Maps;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class SlotBottleneckAnalysis implements ISlotBottleneckAnalysis {

    private static final Log LOGGER = Log.with(SlotBottleneckAnalysis.class);

    private final IEligibleWorkTimeLineCalculator eligibleWorkTimeLineCalculator;

    public SlotBottleneckAnalysis() {
        // The public constructor builds its own calculator; the package-private one lets a
        // calculator be supplied instead.
        this(new EligibleWorkTimeLineCalculator());
    }

    SlotBottleneckAnalysis(EligibleWorkTimeLineCalculator eligibleWorkTimeLineCalculator) {
        this.eligibleWorkTimeLineCalculator = eligibleWorkTimeLineCalculator;
    }

    @Override
    public ISlotBottleneckResult calculateSlotBottlenecks(IRoadmapProblem problem, IRoadmapSchedule schedule) {

        LOGGER.info("start bottleneck analysis");
        IEligibleWorkTimeLine eligibleWorkTimeLine = eligibleWorkTimeLineCalculator.calculateEligibleWorkTimeLine(problem, schedule);

        Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> slotToBottleneckValues = createSlotBottlenecks(eligibleWorkTimeLine, problem.getResourceGroups());
        SlotBottleneckResult result = new SlotBottleneckResult(slotToBottleneckValues);
        LOGGER.info("finished bottleneck analysis");
        return result;
    }

    private static Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> createSlotBottlenecks(
            IEligibleWorkTimeLine eligibleWorkTimeLine, Set<IResourceGroup> groups) {

        Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> slotBottlenecks = Maps.newHashMapWithExpectedSize(groups.size());

        for (IResourceGroup group : groups) {
            Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> groupBottlenecks = calculateBottlenecksForGroup(group, eligibleWorkTimeLine);
            // If the same slot object comes back for two groups, the later group's values replace
            // the earlier ones, and the order is the iteration order of the group set.
            slotBottlenecks.putAll(groupBottlenecks);
        }
        return slotBottlenecks;
    }

    private static Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> calculateBottlenecksForGroup(
            IResourceGroup group, IEligibleWorkTimeLine eligibleWorkTimeLine) {

        // Only each slot's start step is sampled, so changes in eligibility later within a slot do
        // not affect its value.
        List<IWorkSlot> slots = group.getWorkSlotsBetween(0, eligibleWorkTimeLine.getEndTime());
        Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> slotsBottlenecks = Maps.newHashMapWithExpectedSize(slots.size());
        for (IWorkSlot slot : slots) {
            PositivePrimitivesMap<IResourceType> bottleneckValues =
                    eligibleWorkTimeLine.getEligibleWorkForTimeAndResourceGroup(slot.getStart(), group);

            slotsBottlenecks.put(slot, bottleneckValues);
        }

        return slotsBottlenecks;
    }
}
