/*
 * Helpers that assemble scheduling inputs for the tests: one skill, JAVA, inside one processing
 * stage, DEV, plus teams whose resources supply that skill, stories that demand it, release
 * restrictions and a weekday presence function. The group and its resources' availability share
 * one slot grid built from presence, so every resource sees the same sprints. Every story demands
 * only JAVA, so any resource of a team can take any of its stories.
 */
package com.alnono.roadmap.scheduling;

import com.alnono.roadmap.scheduling.data.assignment.FixedResourceGroupAssignmentRestriction;
import com.alnono.roadmap.scheduling.data.group.ConstantPositiveAvailability;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IsWorkTimeStep;
import com.alnono.roadmap.scheduling.data.group.ResourceGroupFactory;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WeeklyScrumWorkSlots;
import com.alnono.roadmap.scheduling.data.group.WeeklyWorkDayDefinition;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.processing.ProcessingStage;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.resources.Resource;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.ActivitySet;
import com.alnono.roadmap.scheduling.data.work.AggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.ProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.ResourceType;
import com.alnono.roadmap.scheduling.data.work.TimePlanRestriction;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Builds small scheduling problems: one stage with one skill, one scrum team of two-week sprints.
 */
final class SchedulingTestProblems {
    /**
     * The only resource type: every resource supplies it at 1, and every story demands its work in
     * it.
     */
    static final IResourceType JAVA = new ResourceType("java", 1f, "dev", "Java", false, "0");
    /**
     * The single stage, needing only JAVA.
     */
    static final IProcessingStage DEV = new ProcessingStage("dev", Sets.newHashSet(JAVA), 1f, 0, "Dev", "0");

    private SchedulingTestProblems() {
    }

    /**
     * A team whose resources each do the given work per sprint.
     */
    static IResourceGroup team(String id, float workPerSprint, String... resourceIds) {
        // One slot grid, built from the weekday presence, shared by the group and by each
        // resource's availability.
        WeeklyScrumWorkSlots slots = WeeklyScrumWorkSlots.create(id, presence(), 2);
        Set<IWorkResource> resources = Sets.newHashSet();
        // Each id becomes one resource of this team; with no ids the group has no resources.
        for (String resourceId : resourceIds) {
            MutablePositivePrimitivesMap<IResourceType> supply = RmCollectionUtils.newMutablePositiveMap();
            supply.put(JAVA, 1f);
            // The supply map holds JAVA at 1, so it is non-empty and positive, and tryCreate is
            // unwrapped directly.
            resources.add(new Resource(resourceId, id, ImmutableNonEmptyPositiveTroveMap.tryCreate(supply).get(),
                    new ConstantPositiveAvailability(workPerSprint, slots), resourceId, resourceId));
        }
        return ResourceGroupFactory.createResourceGroup(id, resources, slots, id, id, true);
    }

    static IProcessingItem story(String id, int priority, float work, IResourceGroup team,
            TimePlanRestriction restriction) {
        // The demand holds only JAVA at the story's work; the tryCreate results below are
        // unwrapped directly, so the helper relies on them succeeding for that work.
        MutablePositivePrimitivesMap<IResourceType> demand = RmCollectionUtils.newMutablePositiveMap();
        demand.put(JAVA, work);
        // A linked map keeps stage order; there is just the one stage.
        LinkedHashMap<IProcessingStage, IProcessingStageWorkPackage> stageWork = Maps.newLinkedHashMap();
        stageWork.put(DEV, ProcessingStageWorkPackage.tryCreateFromDemandMap(DEV, demand).get());
        // The priority is passed both as a number and, as a string, in a later argument; the story
        // may only be worked by the given team.
        return ActivitySet.createInstance(id, id, priority, AggregatedWorkPackage.tryCreateInstance(stageWork).get(),
                new FixedResourceGroupAssignmentRestriction(team), restriction, String.valueOf(priority), 0);
    }

    /**
     * The item may go into any of the episodes, in their order; if a fixed episode is given, only into that one.
     */
    static TimePlanRestriction releases(final String streamId, final IEpisode fixed, final IEpisode... episodes) {
        // A fixed episode wins: when it is set, the restriction is strict and the episodes
        // argument is ignored. For example, releases("s", first) allows only first, while
        // releases("s", null, a, b) allows a, then b.
        return new TimePlanRestriction() {
            @Override
            public String getStreamId() {
                return streamId;
            }

            @Override
            public boolean isStrictlyAssigned() {
                return fixed != null;
            }

            @Override
            public List<IEpisode> getPossibleEpisodes() {
                // Each call returns a new list.
                return fixed != null ? Lists.newArrayList(fixed) : Lists.newArrayList(episodes);
            }

            @Override
            public Optional<IEpisode> getFixedEpisode() {
                return Optional.fromNullable(fixed);
            }

            @Override
            public Optional<String> getFixedEpisodeId() {
                return fixed == null ? Optional.<String>absent() : Optional.of(fixed.getId());
            }
        };
    }

    /**
     * Monday to Friday, no holidays, 40 hours a week.
     */
    static TimeStepPresenceFunction presence() {
        // Five work days a week, no holidays (the second check always answers true) and 40 hours
        // per week.
        return new TimeStepPresenceFunction(new WeeklyWorkDayDefinition() {
            @Override
            public int getWorkDaysPerWeek() {
                return 5;
            }

            @Override
            public boolean isWorkTimeStep(int timeStep) {
                // In every seven steps the first five are work days: step 12 gives 5, a day off,
                // and step 14 gives 0, a work day. A negative step has a remainder of zero or
                // below, so it also counts as a work day.
                return timeStep % 7 < 5;
            }
        }, new IsWorkTimeStep() {
            @Override
            public boolean isWorkTimeStep(int timeStep) {
                return true;
            }
        }, 40f);
    }
}
