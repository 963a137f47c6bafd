/*
 * Finds backlog items scheduled in conflict with one of their transitive prerequisites and reports
 * one DependencyIgnoredSprintWarning per such item. All episode schedules are flattened into one
 * map from item id to time interval: activity-set schedules are added directly, and unstructured
 * schedules are merged per id across episodes. Each item that has an interval is then compared
 * with its prerequisites' intervals, using the rule chosen by the processing definition.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.annotation.DependencyIgnoredSprintWarning;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IIntegerInterval;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class IgnoredDependencyViolationDetector {

    Set<IScheduleWarning> getDependencyViolations(LinkedHashSet<IEpisodeSchedule> solutions,
                                                  IRoadmapProblem problem) {
        Set<IActivitySetSchedule> allActivitySetSchedules = getActivitySetSchedules(solutions);
        Set<IUnstructuredItemSchedule> allUnstrucutredSchedules = getUnstructuredSchedules(solutions);

        // Unstructured entries are added second, so if an id has both kinds of schedule, the
        // merged unstructured interval replaces the activity-set one.
        Map<String, IIntegerInterval> map = Maps.newHashMap();
        map.putAll(RmIdentifiableUtils.createIdMap(allActivitySetSchedules));
        map.putAll(getMergedUnstructured(allUnstrucutredSchedules));

        Set<IScheduleWarning> dependencyWarnings = Sets.newHashSet();
        for (IProcessingItem item : problem.getBacklog().getProcessingItems()) {
            IIntegerInterval itemInterval = map.get(item.getId());
            // Items without any schedule, and prerequisites without one, are skipped, so
            // unscheduled work never produces a warning.
            if (itemInterval != null) {
                Set<IProcessingItem> transitivePrerequisites =
                        problem.getBacklog().getDependencyDefinition().getTransitivePrerequisites(item);
                for (IProcessingItem prerequisite : transitivePrerequisites) {
                    IIntegerInterval prerequisiteInterval = map.get(prerequisite.getId());

                    if (prerequisiteInterval != null && hasIgnoredDependency(itemInterval, prerequisiteInterval,
                            problem.getProcessingDefinition())) {
                        dependencyWarnings.add(new DependencyIgnoredSprintWarning(item.getId()));
                        // One conflicting prerequisite is enough, so the remaining prerequisites
                        // of this item are not examined.
                        break;
                    }
                }
            }
        }

        return dependencyWarnings;
    }

    /**
     * With dependee start sync enabled, a conflict is only an item starting before the
     * prerequisite starts; otherwise the item must start after the prerequisite ends. Example with
     * an item starting at 5 and a prerequisite of [5, 10]: with sync, 5 < 5 is false, so there is
     * no conflict; without sync, 5 <= 10 is a conflict, and so would be a start of 10.
     */
    private static boolean hasIgnoredDependency(IIntegerInterval itemInterval, IIntegerInterval prerequisiteInterval,
            IProcessingDefinition processingDefinition) {
        if (processingDefinition.isSyncDependeeStartEnabled()) {
            return itemInterval.getStart() < prerequisiteInterval.getStart();
        } else {
            return itemInterval.getStart() <= prerequisiteInterval.getEnd();
        }
    }

    /**
     * An id seen in several episodes has its intervals combined by RmUtils.getMergedIntervals,
     * folding each further schedule into the interval stored so far. An id seen once keeps its
     * schedule itself as the interval.
     */
    private static Map<String, IIntegerInterval> getMergedUnstructured(Set<IUnstructuredItemSchedule> allUnstrucutredSchedules) {
        Map<String, IIntegerInterval> map = Maps.newHashMap();
        for (IUnstructuredItemSchedule schedule : allUnstrucutredSchedules) {
            String id = schedule.getId();
            if (!map.containsKey(id)) {
                map.put(id, schedule);
            } else {
                map.put(id, RmUtils.getMergedIntervals(Lists.newArrayList(new IIntegerInterval[]{map.get(id), schedule})));
            }
        }

        return map;
    }

    /**
     * Collects the unstructured schedules of all episodes into one hash set, so equal schedules
     * collapse and episode order is not kept.
     */
    private static Set<IUnstructuredItemSchedule> getUnstructuredSchedules(LinkedHashSet<IEpisodeSchedule> solutions) {
        Set<IUnstructuredItemSchedule> union = Sets.newHashSet();

        for (IEpisodeSchedule episode : solutions) {
            union.addAll(episode.getUnstructuredItemSchedules());
        }

        return union;
    }

    /**
     * Same union as above, for the activity-set schedules of all episodes.
     */
    private static Set<IActivitySetSchedule> getActivitySetSchedules(LinkedHashSet<IEpisodeSchedule> solutions) {
        Set<IActivitySetSchedule> union = Sets.newHashSet();

        for (IEpisodeSchedule episode : solutions) {
            union.addAll(episode.getActivitySetSchedules());
        }

        return union;
    }
}
