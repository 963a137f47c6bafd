/*
 * Keeps the items not yet finished or given up in sequence order. On each tryGetNextProblem call
 * it offers the first item whose dependencies are met and which still has a release to try. The
 * scheduler reports back through addResult, addFixedSlotItemSolutions or addSchedulingException.
 * Depending on the outcome, these either mark the release as failed for the item, or remove the
 * item and record it in the causal state, the temporal state and the episode tracker. The class is
 * not thread safe, so all calls must come from one scheduling loop.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotsAssignmentSolution;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.UnstructuredItemTrackerImpl;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.alnono.util.function.IIntegerInterval;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * The open items of the backlog in sequence, with their dependency and release states. Hands out the next item
 * that may be scheduled and takes the outcome back.
 */
@NotThreadSafe
class BacklogState implements IBacklogState {
    private static final Log LOGGER = Log.with(BacklogState.class);

    private final ICausalDependencyState causalState;
    private final ITemporalDependencyState temporalState;
    private final UnstructuredItemTrackerImpl unstructuredItemTracker;
    private final List<IProcessingItem> sequence;
    private final int planningHorizon;
    private final PossibleEpisodeTracker episodeTracker;
    /**
     * Keyed by item id in sequence order, so tryGetNextProblem tries items in sequence. A split
     * item's remainder replaces its entry in place and keeps its position.
     */
    private final Map<String, IProcessingItem> openItems;

    BacklogState(ICausalDependencyState causalState, ITemporalDependencyState temporalState,
            UnstructuredItemTrackerImpl unstructuredItemTracker, List<IProcessingItem> sequence, int planningHorizon,
            PossibleEpisodeTracker episodeTracker) {
        this.causalState = causalState;
        this.temporalState = temporalState;
        this.unstructuredItemTracker = unstructuredItemTracker;
        this.sequence = sequence;
        this.planningHorizon = planningHorizon;
        this.episodeTracker = episodeTracker;
        this.openItems = Maps.newLinkedHashMap();
        // If the sequence holds an id twice, the map keeps the last item at the first one's
        // position.
        for (IProcessingItem item : sequence) {
            openItems.put(item.getId(), item);
        }
    }

    @Override
    public Optional<IItemAssignmentProblem> tryGetNextProblem() {
        // An item is skipped, not dropped, when a predecessor is still open, when the tracker no
        // longer lists it as to be done, or when no release is left for it.
        for (IProcessingItem item : openItems.values()) {
            Optional<Integer> causalReleaseTime = causalState.getCausalReleaseTime(item.getId());
            if (!causalReleaseTime.isPresent() || !episodeTracker.isToBeDone(item.getId())) {
                continue;
            }
            List<IEpisode> possibleEpisodes = episodeTracker.getPossibleEpisodesForItem(item.getId());
            if (possibleEpisodes == null || possibleEpisodes.isEmpty()) {
                continue;
            }
            // Only the first remaining possible release is used to build this item's problem.
            IEpisodeState episodeState = temporalState.getEpisodeState(possibleEpisodes.get(0).getId());
            // the last release left to the item must take it, even beyond its end
            boolean schedulingEnforced = possibleEpisodes.size() == 1;
            Optional<IItemAssignmentProblem> problem = ItemAssignmentProblem.tryCreateInstance(item, episodeState,
                    causalReleaseTime.get(), schedulingEnforced, planningHorizon);
            // If no problem can be built for this item, the loop moves on to the next open item
            // instead of returning absent.
            if (problem.isPresent()) {
                return problem;
            }
        }
        LOGGER.debug("no further problem, open items: %s", openItems.keySet());
        return Optional.absent();
    }

    @Override
    public void addResult(String itemId, String episodeId, @Nullable IActivitySetSchedule schedule) {
        // A null schedule means the item did not fit into that release. The release is marked
        // failed for the item, and the item stays in the open map.
        if (schedule == null) {
            episodeTracker.setFailed(itemId, episodeId);
            return;
        }
        setFinished(itemId, episodeId, schedule);
    }

    @Override
    public void addResult(String itemId, String episodeId, @Nullable IUnstructuredItemSchedule schedule) {
        if (schedule == null) {
            episodeTracker.setFailed(itemId, episodeId);
            return;
        }
        if (schedule.isItemCompleted()) {
            setFinished(itemId, episodeId, schedule);
            return;
        }
        // only part of the work fitted into the release: the rest goes on in the next possible release
        IUnstructuredItem item = (IUnstructuredItem) openItems.get(itemId);
        // The open entry is cast to an unstructured item. When the tracker gives back no
        // remainder, the partial schedule counts as finishing the item.
        Optional<IUnstructuredItem> remainder = unstructuredItemTracker.addPartialSchedule(item, schedule);
        if (!remainder.isPresent()) {
            setFinished(itemId, episodeId, schedule);
            return;
        }
        // The remainder replaces the item in place. It may not start before the day after the
        // partial schedule ends: a part ending at 14 releases the rest at 15. The release is then
        // marked failed for the item, as with a schedule that did not fit.
        openItems.put(itemId, remainder.get());
        causalState.updateCausalReleaseTime(itemId, schedule.getEnd() + 1);
        episodeTracker.setFailed(itemId, episodeId);
    }

    private void setFinished(String itemId, String episodeId, IIntegerInterval interval) {
        // The removal may find no item. In that case no fixed release is looked up, but the causal
        // state and the tracker are still updated.
        IProcessingItem item = openItems.remove(itemId);
        causalState.setFinishedItemWithSchedule(itemId, interval);
        String fixedEpisodeId = item == null ? null : item.getFixedEpisodeId().orNull();
        if (fixedEpisodeId != null) {
            // Finishing in the item's fixed release records the end there. Finishing in any other
            // release records a failure against the fixed release.
            if (fixedEpisodeId.equals(episodeId)) {
                temporalState.setFinishedItemWithId(itemId, interval.getEnd(), fixedEpisodeId);
            } else {
                temporalState.setFailForItemIdEpisodeId(itemId, fixedEpisodeId);
            }
        }
        episodeTracker.setDone(itemId);
    }

    @Override
    public void addFixedSlotItemSolutions(FixedSlotsAssignmentSolution solution,
            IterativeSolutionState iterativeSolutionState) {
        // Items here are finished without comparing release ids. The end is recorded against the
        // item's own fixed release whenever it has one.
        for (IProcessingItem item : solution.getProcessingItems()) {
            IIntegerInterval interval = solution.getInterval(item.getId());
            String fixedEpisodeId = item.getFixedEpisodeId().orNull();
            openItems.remove(item.getId());
            causalState.setFinishedItemWithSchedule(item.getId(), interval);
            if (fixedEpisodeId != null) {
                temporalState.setFinishedItemWithId(item.getId(), interval.getEnd(), fixedEpisodeId);
            }
            episodeTracker.setDone(item.getId());
        }
    }

    @Override
    public Set<String> addSchedulingException(String id, String cause) {
        LOGGER.debug("item %s could not be scheduled in episode %s", id, cause);
        // Only dependees that are still open are set unschedulable, and the item itself is taken
        // out of the set. For example, transitive dependees {A, B} with only A open returns {A}.
        Set<String> dependees = Sets.newHashSet(causalState.getTransitiveDependees(id));
        dependees.retainAll(openItems.keySet());
        dependees.remove(id);
        setUnschedulable(id);
        for (String dependee : dependees) {
            setUnschedulable(dependee);
        }
        return dependees;
    }

    private void setUnschedulable(String itemId) {
        IProcessingItem item = openItems.remove(itemId);
        causalState.setUnschedulableItem(itemId);
        // The causal state is told even for ids no longer open, but a release failure needs the
        // removed item to know its fixed release.
        String fixedEpisodeId = item == null ? null : item.getFixedEpisodeId().orNull();
        if (fixedEpisodeId != null) {
            temporalState.setFailForItemIdEpisodeId(itemId, fixedEpisodeId);
        }
        episodeTracker.setDone(itemId);
    }

    @Override
    public Optional<Integer> getEpisodeStartTime(String episodeId) {
        return temporalState.getEpisodeState(episodeId).getStartTime();
    }

    @Override
    public LinkedHashMap<IEpisode, Optional<Integer>> getPossibleEpisodesForItem(String itemId) {
        // Releases keep the tracker's order, each paired with its start time, which is absent
        // while still unknown. A null list from the tracker gives an empty map.
        LinkedHashMap<IEpisode, Optional<Integer>> episodes = Maps.newLinkedHashMap();
        List<IEpisode> possible = episodeTracker.getPossibleEpisodesForItem(itemId);
        if (possible != null) {
            for (IEpisode episode : possible) {
                episodes.put(episode, getEpisodeStartTime(episode.getId()));
            }
        }
        return episodes;
    }

    @Override
    public boolean isSplitItem(String itemId) {
        return unstructuredItemTracker.isSplitItem(itemId);
    }

    @Override
    public String toString() {
        // Shows the open item ids but only the size of the full sequence.
        return "BacklogState [openItems=" + openItems.keySet() + ", sequence=" + sequence.size() + "]";
    }
}
