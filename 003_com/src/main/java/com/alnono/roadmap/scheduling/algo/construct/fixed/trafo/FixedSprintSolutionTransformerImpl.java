/*
 * Merges the schedules of sprint-fixed items into the set of release schedules. Schedules are kept
 * in a map keyed by id. For each fixed item, a target release schedule is chosen, copied with the
 * item's schedule added, and stored back under the target's id, so later items are placed against
 * the already extended schedules. The returned set keeps the input order, because replacing a key
 * in a LinkedHashMap leaves its position unchanged.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.alnono.roadmap.scheduling.algo.construct.IBacklogState;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.data.solution.EpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IEpisodeSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.alnono.util.RmSortableUtils;
import com.google.common.base.Optional;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each fixed item goes into the release schedule chosen by {@link EpisodeScheduleSelector}; that schedule is
 * rebuilt with the item's schedule added.
 */
public class FixedSprintSolutionTransformerImpl implements FixedSprintSolutionTransformer {
    private final EpisodeScheduleSelector episodeScheduleSelector = new EpisodeScheduleSelector();

    @Override
    public LinkedHashSet<IEpisodeSchedule> addFixedSlotResults(FixedSlotsAssignmentSolution solution,
            LinkedHashSet<IEpisodeSchedule> episodeSchedules, IBacklogState backlogState) {
        LinkedHashMap<String, IEpisodeSchedule> schedules = Maps.newLinkedHashMap();
        for (IEpisodeSchedule schedule : episodeSchedules) {
            schedules.put(schedule.getId(), schedule);
        }
        // Items are processed in the order RmSortableUtils.sort returns, which decides which items
        // see which already extended schedules.
        for (IProcessingItem item : RmSortableUtils.sort(solution.getProcessingItems())) {
            LinkedHashMap<IEpisode, Optional<Integer>> possibleEpisodes = backlogState
                    .getPossibleEpisodesForItem(item.getId());
            // When the backlog state gives no episodes, the item's own possible episodes are used
            // instead, each with its start time taken from the backlog state.
            if (possibleEpisodes.isEmpty()) {
                for (IEpisode episode : item.getPossibleEpisodes()) {
                    possibleEpisodes.put(episode, backlogState.getEpisodeStartTime(episode.getId()));
                }
            }
            // An item with no possible episode at all is left out of every schedule.
            if (possibleEpisodes.isEmpty()) {
                continue;
            }
            // A fresh bimap copy is built for each item, so the selector sees every schedule that
            // was replaced for earlier items.
            IEpisodeSchedule target = episodeScheduleSelector.getScheduleToAdd(solution.getInterval(item.getId()),
                    possibleEpisodes, HashBiMap.create(schedules));
            Set<IActivitySetSchedule> activitySets = Sets.newHashSet(target.getActivitySetSchedules());
            Set<IUnstructuredItemSchedule> unstructured = Sets.newHashSet(target.getUnstructuredItemSchedules());
            // Activity sets and other items go into separate collections; any item that is not an
            // activity set is cast to IUnstructuredItem.
            if (item instanceof IActivitySet) {
                activitySets.add(TransformedActivitySetSchedule.create((IActivitySet) item, solution, target));
            } else {
                unstructured.add(TransformedUnstructuredSchedule.create((IUnstructuredItem) item, solution, target));
            }
            schedules.put(target.getId(), EpisodeSchedule.createInstance(target.getEpisode(), activitySets,
                    unstructured, target.getReleaseTime()));
        }
        return Sets.newLinkedHashSet(schedules.values());
    }
}
