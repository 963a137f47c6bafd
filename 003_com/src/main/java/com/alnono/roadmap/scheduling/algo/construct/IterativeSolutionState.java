/*
 * Accumulates the result of an iterative scheduling run: the episodes in the order they were first
 * seen, activity-set and unstructured item schedules grouped by episode, and the violations and
 * warnings collected so far. Adding a schedule or a violation also records the affected item ids,
 * and the number of distinct ids recorded is the processed item count. Every getter returns a live
 * internal collection, except that an episode without schedules yields a new empty set that is not
 * stored.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.annotation.DependencyViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.util.RmUtils;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

class IterativeSolutionState {

    private final LinkedHashSet<IEpisode> orderedProjectEpisodes;
    private final Map<IEpisode, Set<IActivitySetSchedule>> activitySetSchedules;
    private final Map<IEpisode, Set<IUnstructuredItemSchedule>> itemSchedules;
    private final Set<IScheduleViolation> violations;
    private final Set<IScheduleWarning> warnings;
    /**
     * A set, so an item recorded several times is counted once.
     */
    private final Set<String> processedItems;

    IterativeSolutionState() {
        orderedProjectEpisodes = Sets.newLinkedHashSet();
        activitySetSchedules = Maps.newHashMap();
        itemSchedules = Maps.newHashMap();
        violations = Sets.newHashSet();
        warnings = Sets.newHashSet();
        processedItems = Sets.newHashSet();
    }

    /**
     * Each episode keeps the position of its first addition; repeated calls change nothing.
     */
    void addIfNotKnown(IEpisode nextEpisode) {
        if (!orderedProjectEpisodes.contains(nextEpisode)) {
            orderedProjectEpisodes.add(nextEpisode);
        }
    }

    /**
     * A null schedule is ignored entirely; otherwise its warnings are also copied into the
     * run-wide warnings.
     */
    void addActivitySetSchedule(@Nullable IActivitySetSchedule schedule, IEpisode nextEpisode) {
        if (schedule != null) {
            RmUtils.addToKeyedSets(activitySetSchedules, nextEpisode, schedule);
            warnings.addAll(schedule.getWarnings());

            processedItems.add(schedule.getId());
        }
    }

    /**
     * Each dependee id gets its own DependencyViolation alongside the base violation, and the base
     * item and all dependees are counted as processed.
     */
    void addViolations(IScheduleViolation baseViolation, Set<String> dependeeIds) {
        for (String dependeeId : dependeeIds) {
            violations.add(new DependencyViolation(dependeeId));
        }
        violations.add(baseViolation);
        processedItems.add(baseViolation.getId());
        processedItems.addAll(dependeeIds);
    }


    void addUnstructuredItemResult(@Nullable IUnstructuredItemSchedule schedule, IEpisode nextEpisode) {
        if (schedule != null) {
            RmUtils.addToKeyedSets(itemSchedules, nextEpisode, schedule);
            processedItems.add(schedule.getId());
        }
    }

    /**
     * As in addViolations, every dependee id becomes a DependencyViolation, but neither the
     * warning's item nor the dependees are marked as processed here.
     */
    void addWarning(IScheduleWarning warning, Set<String> dependeeIds) {
        for (String dependeeId : dependeeIds) {
            violations.add(new DependencyViolation(dependeeId));
        }

        warnings.add(warning);
    }

    LinkedHashSet<IEpisode> getOrderedEpisodes() {
        return orderedProjectEpisodes;
    }

    /**
     * The empty set returned for an unknown episode is detached, so adding to it does not change
     * this state; the same holds for getItemSchedules.
     */
    Set<IActivitySetSchedule> getActivitySetSchedules(IEpisode episode) {
        if (!activitySetSchedules.containsKey(episode)) {
            return Sets.newHashSet();
        }

        return activitySetSchedules.get(episode);
    }

    Set<IUnstructuredItemSchedule> getItemSchedules(IEpisode episode) {
        if (!itemSchedules.containsKey(episode)) {
            return Sets.newHashSet();
        }

        return itemSchedules.get(episode);
    }

    Set<IScheduleViolation> getViolations() {
        return violations;
    }

    Set<IScheduleWarning> getWarnings() {
        return warnings;
    }

    int getProcessdItemCount() {
        return processedItems.size();
    }

    static IterativeSolutionState createInstance() {
        return new IterativeSolutionState();
    }
}
